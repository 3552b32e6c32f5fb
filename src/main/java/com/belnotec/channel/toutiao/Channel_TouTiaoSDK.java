/*
 * Bridges the generic ISDK calls to ChannelSDK and sends ChannelSDK's callbacks back to chinaImpl.
 * init must run first. It installs the listener that translates channel result codes, registers
 * activity lifecycle forwarding, reads the appid, key and game URL from chinaImpl's channel info
 * JSON, and then starts ChannelSDK with them. Later calls such as login, pay and submitExtendData
 * reshape their parameters into the string arguments that ChannelSDK's wd methods take. Several
 * interface methods have empty bodies and do nothing.
 */
package com.belnotec.channel.toutiao;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belnotec.bggameSdk.bggame.ActivityCallbackAdapter;
import com.belnotec.bggameSdk.bggame.ISDK;
import com.belnotec.bggameSdk.bggame.chinaImpl;
import com.zenvafen.bggame.LogUtil;
import com.belnotec.bggameSdk.bggame.param.PayParams;
import com.belnotec.bggameSdk.bggame.param.ShareParams;
import com.belnotec.bggameSdk.bggame.param.UserExtraData;
import com.sdk.ChannelListener;
import com.sdk.ChannelSDK;
import com.sdk.inner.base.LoginResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel_TouTiaoSDK implements ISDK {

    private static Channel_TouTiaoSDK instance;
    private Channel_TouTiaoSDK(){}

    /**
     * Creates the single instance lazily on the first call. Channel_TouTiaoPay and
     * Channel_TouTiaoShare both reach the SDK through it.
     */
    public static Channel_TouTiaoSDK getInstance() {
        if (instance == null) {
            instance = new Channel_TouTiaoSDK();
        }
        return instance;
    }

    private Context ctx;
    /**
     * These three are filled by parseChannelInfo before wdInital reads them. Each keeps its
     * initial value if parsing fails or its key is absent.
     */
    private String  mAppid = "";
    private String  mAppKey = "";
    private String  gameUrl = "";
    private ChannelSDK sdk    = ChannelSDK.getInstance();
    private chinaImpl sdkImpl = chinaImpl.getInstance();

    @Override
    public void init(final Context context) {
        // The listener is installed before wdInital, so any callback raised during initialisation
        // already has a receiver.
        sdk.wdSetListener(new ChannelListener() {
            @Override
            public void onResult(int code, String msg) {
                // Maps ChannelSDK codes -1 to -4 onto -10, -30, -50 and -70 and passes every other
                // code through unchanged. For example, onResult(-2, msg) becomes
                // sdkImpl.onResult(-30, msg), while a code of 5 stays 5.
                switch (code){
                    case -1:
                        sdkImpl.onResult(-10, msg);
                        break;
                    case -2:
                        sdkImpl.onResult(-30, msg);
                        break;
                    case -3:
                        sdkImpl.onResult(-50, msg);
                        break;
                    case -4:
                        sdkImpl.onResult(-70, msg);
                        break;
                    default :
                        sdkImpl.onResult(code, msg);
                }
            }

            @Override
            public void onInit() {
                sdkImpl.onInit();
            }

            @Override
            public void onLoginResult(LoginResult loginResult) {
                sdkImpl.onLoginResult(loginResult.getExtension());
            }

            @Override
            public void onLogout() {
                sdkImpl.onLogout();
            }

            @Override
            public void onPayResult(String payData) {
                // payData is not forwarded; chinaImpl is only told that a pay result arrived.
                sdkImpl.onPayResult();
            }

            @Override
            public void onEnterGameResult() {

            }

            @Override
            public void onIDVerification() {
                LogUtil.e("onIDVerification......");
            }
        });
        // Registered here so that activity lifecycle events reach ChannelSDK through the adapter
        // built by createActivityCallback.
        sdkImpl.setActivityCallback(createActivityCallback());
        // Must come before wdInital, which reads the mAppid, mAppKey and gameUrl that this fills.
        // A parse failure reports -10, but wdInital still runs afterwards.
        parseChannelInfo();
        sdk.wdInital(context, mAppid, mAppKey, gameUrl);
    }

    @Override
    public void login() {
        sdk.wdLogin();
    }

    @Override
    public void loginCustom(String type) {

    }

    @Override
    public void logout() {
        sdk.wdLogout();
    }

    @Override
    public void pay(PayParams payParams) {
        // String concatenation turns buy count times unit price into text, so the format follows
        // the numeric type that the two getters return.
        String price =  ""  + payParams.getBuyNum() * payParams.getPrice() ;
        String serverName = payParams.getServerName();
        String serverID = "" + payParams.getServerID();
        String roleName = payParams.getRoleName();
        String roleID       = payParams.getRoleID();
        String roleLevel = "" + payParams.getRoleLevel();
        String goodsName = payParams.getProductName();
        // The product ID must be a decimal integer string; anything else makes parseInt throw
        // NumberFormatException out of pay.
        int goodsID = Integer.parseInt(payParams.getProductID());
        String cpOrder = payParams.getOrderID();
        String extendstr = payParams.getExtension() ;
        sdk.wdPay(price, serverName, serverID, roleName, roleID, roleLevel, goodsName, goodsID, cpOrder, extendstr);
    }

    @Override
    public void submitExtendData(UserExtraData userExtraData) {
        // Every submission is sent with the fixed type "3", whatever the extra data describes.
        String type = "3";
        String serverID = "" + userExtraData.getServerID() ;
        String serverName = userExtraData.getServerName();
        String roleID = userExtraData.getRoleID();
        String roleName =  userExtraData.getRoleName() ;
        String roleLevel = userExtraData.getRoleLevel();
        String payLevel =  userExtraData.getPayLevel() ;
        String extension = userExtraData.getExtension();
        sdk.wdSubExtraData(type, serverID, serverName, roleID, roleName, roleLevel, payLevel, extension);
    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void exit() {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void share(ShareParams shareParams) {
        // Nothing is shared; the call only writes an error log, and this is also where
        // Channel_TouTiaoShare's share ends up.
        Log.e("share", "分享功能未开放");
    }

    @Override
    public void realNameRegister() {
        sdk.wdIDVerification();
    }

    @Override
    public void queryAntiAddiction() {

    }

    private void parseChannelInfo() {
        // Expects JSON shaped as {state:{code,msg}, data:{extension,gameUrl}}. Each handled
        // failure reports -10 to chinaImpl and returns early, leaving the fields not yet set
        // unchanged.
        String result = sdkImpl.getChannelInfo() ;
        if(TextUtils.isEmpty(result)){
            sdkImpl.onResult(-10, "初始化时获取渠道信息失败" );
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(result);
            JSONObject jsonState = jsonObj.getJSONObject("state");
            int code = jsonState.getInt("code");
            // Any state code other than 1 counts as a failure, and the server's msg is appended to
            // the report.
            if(code != 1){
                String msg = jsonState.getString("msg");
                sdkImpl.onResult(-10, "初始化时获取渠道信息失败,MSG:" + msg );
                return;
            }
            JSONObject jsonData = jsonObj.getJSONObject("data");
            String ext = jsonData.getString("extension");
            gameUrl = jsonData.getString("gameUrl");
            HashMap<String, String> map = new HashMap<>();
            // When extension holds a flat JSON object as text, dropping its first and last
            // characters removes the braces. For example, {"appid":"123","cpLoginKey":"k"} becomes
            // appid:123,cpLoginKey:k once the quotes are stripped, which yields appid→123 and
            // cpLoginKey→k. A string shorter than two characters makes substring throw
            // StringIndexOutOfBoundsException, which the JSONException handler does not catch.
            String tmp = ext.substring(1 , ext.length()- 1 ) ;
            tmp = tmp.replaceAll("\"","") ;
            // A value holding "," or ":" splits wrongly; a pair without ":" is skipped.
            String[] pairs = tmp.split(",") ;
            for(String pair : pairs){
                String[] item = pair.split(":") ;
                if(item.length > 1) map.put(item[0],item[1]);
            }
            // Keys other than appid and cpLoginKey are parsed but ignored. The cpLoginKey value
            // becomes the key passed to wdInital.
            if(map.containsKey("appid")) mAppid = map.get("appid");
            if(map.containsKey("cpLoginKey")) mAppKey = map.get("cpLoginKey");
        } catch (JSONException e) {
            e.printStackTrace();
            sdkImpl.onResult(-10, "初始化时获取渠道信息失败" );
        }
    }

    /**
     * Each override forwards one activity event to ChannelSDK; only onResume also calls the
     * adapter's own implementation first.
     */
    private ActivityCallbackAdapter createActivityCallback() {
        return new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                sdk.onActivityPause();
            }

            @Override
            public void onResume() {
                super.onResume();
                sdk.onActivityResume();
            }

            @Override
            public void onDestroy() {
                sdk.onActivityDestroy();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {

                LogUtil.d("onActivityForResult:"+resultCode);
                sdk.onActivityForResult(requestCode, resultCode, data);

            }
        };
    }

    private void tip(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
