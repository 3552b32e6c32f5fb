/*
 * Hosts a web game behind a fading splash screen. When the fade starts, it registers a BelnoTecSDK
 * listener and initialises the SDK with the appId and appKey string resources. A successful init
 * schedules an automatic login four seconds later, and each login result opens a WebDialog on the
 * returned game URL. Listed result codes appear as toasts, logout closes the dialog, and the back
 * key goes through exit. Lifecycle callbacks and activity results are forwarded to the static SDK
 * instance, and resources are resolved by name at runtime.
 */
package com.zenvafen.bggame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belnotec.bggameSdk.BelnoTecListener;
import com.belnotec.bggameSdk.BelnoTecSDK;
import com.belnotec.bggameSdk.bggame.verify.SDKToken;

public class MainActivity extends Activity{

    /**
     * Shared static instance; every SDK call and callback in this activity goes through it.
     */
    public static BelnoTecSDK sdk = BelnoTecSDK.getInstance();
    /**
     * Read only in onLogout, where true triggers an immediate new login; it starts as false.
     */
    public static boolean isSwich = false;
    /**
     * Null until the first login result, replaced on each later one, and dismissed on logout and
     * in onDestroy.
     */
    private WebDialog dialog;
    /**
     * Game URL from the most recent login token, read later by the runnable that builds the
     * dialog.
     */
    private String url;
    /**
     * appID and appKey are read from string resources in onCreate and passed to sdkInit.
     */
    private String appID;
    private String appKey;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so the no-title request and
        // fullscreen flags come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Resources are resolved by name; a missing name yields id 0, and findViewById would then
        // return null.
        setContentView(getResourceId("activity_main", "layout"));
        appID = getString("appId");
        appKey = getString("appKey");
        //获取splash布局文件
        RelativeLayout splash = findViewById(getResourceId("splash", "id"));
        ImageView image_background = findViewById(getResourceId("image_background","id"));
        //开始动画效果
        image_background.setImageResource(R.drawable.loading);
        // Fades the splash from 10% to full opacity over 3000 ms; when the fade ends, the
        // background image replaces the loading image.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(3000);
        splash.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //动画开始时注册SDK监听并初始化
                listener();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                image_background.setImageResource(R.drawable.background);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Registers the listener before calling init, so callbacks from sdkInit find it in place. Any
     * exception thrown while registering or initialising is only printed.
     */
    private void listener(){
        try {
            sdk.setSdkListener(new BelnoTecListener() {
                @Override
                public void onResult(int code, String msg) {
                    // Each listed code shows msg as a short toast. The toast is posted through
                    // sdkRunOnMainThread because a Toast needs a thread with a Looper. Unlisted
                    // codes are ignored, so code -30 shows msg while code 0 shows nothing.
                    switch(code){
                        case 40:
                        sdk.sdkRunOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
                            break;
                        case 60:
                            sdk.sdkRunOnMainThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case 80:
                            sdk.sdkRunOnMainThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case -10:
                            // 初始化失败的回调
                            sdk.sdkRunOnMainThread(new Runnable() {

                                @Override
                                public void run() {
                                    // 游戏弹出提示
                                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case -30:
                            sdk.sdkRunOnMainThread(new Runnable() {

                                @Override
                                public void run() {
                                	Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case -20:
                        	sdk.sdkRunOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                	Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case -40:
                            sdk.sdkRunOnMainThread(new Runnable() {
                            	@Override
                                public void run() {
                                    Toast.makeText(MainActivity.this,msg,Toast.LENGTH_SHORT).show();

                                }
                            });
                            break;
                        case -50:
                            sdk.sdkRunOnMainThread(new Runnable() {

                                @Override
                                public void run() {
									Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case -60:
                            sdk.sdkRunOnMainThread(new Runnable() {

                                @Override
                                public void run() {
									Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        case -70:
                            sdk.sdkRunOnMainThread(new Runnable() {

                                @Override
                                public void run() {
									Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                    }
                }

                @Override
                public void onLoginResult(SDKToken token) {
                    // Stored in the field and read later inside the runnable, which therefore uses
                    // whatever URL the latest login set.
                    url = token.getGameUrl() ;
                    sdk.sdkRunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each login builds a new WebDialog and closes the one it replaces.
                            if (dialog != null) dialog.dismiss();
                            dialog = new WebDialog(MainActivity.this, url , getResourceId("MyDialog", "style"));//MyDialog是在style文件里配置的样式
                            dialog.show();
                        }
                    });
                }

                @Override
                public void onInit() {
                    // SDK初始化成功的回调,延时后自动打开登陆界面
                    sdk.sdkRunOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            // new Handler() binds to the Looper of the thread running this
                            // runnable, which is why it is created inside the sdkRunOnMainThread
                            // task.
                            new Handler().postDelayed(new Runnable() {//延时4s

                                @Override
                                public void run() {
                                    sdk.sdkLogin();//自动登录
                                }
                            }, 4000);

                        }
                    });
                }

                @Override
                public void onLogout() {
                    sdk.sdkRunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // dialog is only assigned after a login.
                            if (dialog != null) dialog.dismiss();
                            // Without this flag, the player stays logged out until login(View) or
                            // another sdkLogin call.
                            if(isSwich ==true){
                            sdk.sdkLogin();
                          }
                        }
                    });

                }

                @Override
                public void onPayResult(String orderID) {
                }

                @Override
                public void onExit() {
                    // Only logs; the activity is not finished here.
                    Log.e("onExit","退出游戏");
                }
            });
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Results of this call arrive through the listener registered just before it in listener().
     */
    private void init() {
        // SDK初始化
        sdk.sdkInit(this, true, appID, appKey);
    }
    // 游戏自己的登陆按钮，调用SDK登陆的方法
    public void login(View v) {
        // The View parameter gives this method the signature Android requires for an onClick
        // handler declared in a layout.
        sdk.sdkLogin();
    }
    private void exit() {
        // Uses the SDK's own exit flow when it offers one; otherwise the game shows its own
        // confirmation dialog.
        if (sdk.sdkIsSupportExit()) {
            sdk.sdkExit();
        } else {
            // 显示自己的退出确认对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("退出确认");
            builder.setMessage("现在还早，要不要再玩一会？");
            builder.setCancelable(true);
            // 取消退出
            builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                // Clicking any AlertDialog button dismisses the dialog, so this empty handler just
                // closes it and play continues.
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            // 确定退出
            builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    // finish() closes the activity, and System.exit(0) then ends the whole process
                    // at once.
                    finish();
                    System.exit(0);
                }
            });

            builder.show();
        }
    }
    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; it always goes through exit.
        exit();
    }
    /**
     * Each lifecycle override below calls the superclass first and then forwards the same event to
     * the SDK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.sdkonActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        super.onStart();
        sdk.sdkonStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        sdk.sdkonPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        sdk.sdkonResume();
    }

    @Override
    public void onNewIntent(Intent newIntent) {

        super.onNewIntent(newIntent);
        sdk.sdkonNewIntent(newIntent);
    }

    @Override
    public void onStop() {
        super.onStop();
        sdk.sdkonStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog's window does not outlive the destroyed activity.
        if (dialog != null) dialog.dismiss();
        sdk.sdkonDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        sdk.sdkonRestart();
    }
    //以下为读取配置的ID以兼容多渠道
    public int getResourceId(String resourceName,String resourceType){
        // Returns 0 when no resource of that name and type exists in this package.
        return getResources().getIdentifier(resourceName,resourceType,getPackageName());
    }
    public String getString(String resourceName){
        // Overloads Activity.getString(int). An unknown name gives id 0, and getString(0) then
        // throws Resources.NotFoundException.
        int resourceId = getResources().getIdentifier(resourceName,"string",getPackageName());
        return getString(resourceId);
    }

}
