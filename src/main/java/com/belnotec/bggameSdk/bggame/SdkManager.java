/*
 * Keeps one shared object that sits between the game and a channel SDK. setup() stores the
 * activity and starts initSdk(), which fetches a server config holding the channel ID and login
 * mode. Most public calls are gated on initialized, which only onInitSuccess() turns true, and
 * pay() and submitUserExtraData() also need loggedIn from a successful handleLoginResult(). Login
 * runs through a built-in account/password dialog or through the channel login, then through
 * LoginTask or VerifyTask. Payment goes to ChannelPayManager or to ChannelPaySDK. Results reach
 * the single registered IListener through dispatchResult() with negative codes, and activity
 * lifecycle events go to the single registered IActivityCallback.
 */
package com.belnotec.bggameSdk.bggame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.bggameSdk.bggame.channel.ChannelPayManager;
import com.belnotec.bggameSdk.bggame.channel.ChannelUserManager;
import com.belnotec.bggameSdk.bggame.channel.ShareManager;
import com.zenvafen.bggame.LogUtil;
import com.belnotec.bggameSdk.bggame.param.OrderParams;
import com.belnotec.bggameSdk.bggame.param.PayParams;
import com.belnotec.bggameSdk.bggame.param.SDKParams;
import com.belnotec.bggameSdk.bggame.param.ShareParams;
import com.belnotec.bggameSdk.bggame.param.UserExtraData;
import com.belnotec.bggameSdk.bggame.verify.SDKToken;
import com.belnotec.bggameSdk.bggame.verify.ServerVerifier;
import com.sdk.pay.ChannelPayListener;
import com.sdk.pay.ChannelPaySDK;
import com.sdk.pay.inner.base.LoginResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

// 游戏SDK管理类
public class SdkManager {

	/**
	 * Created on the first getInstance() call, with no locking.
	 */
	private static SdkManager instance;

	/**
	 * Sent as payCooperation in pay extensions; set by setCpInfo() from MERGE_CHANNEL, or "2" when
	 * the config lacks it.
	 */
	private String mergeChannel;

	private Bundle bundle;

	/**
	 * Both hold "0" until a login succeeds; buildOrderParams() and requestOrder() parse userId as
	 * an integer.
	 */
	private String sdkUserId = "0";
	private String userId = "0";

	/**
	 * Null until handleLoginResult() accepts a successful token; doPay() and submitUserExtraData()
	 * read it and rely on the loggedIn check before them.
	 */
	private SDKToken token = null;

	private Activity activity;

	private String cpId;
	private String cpKey;
	/**
	 * Holds the last order response; requestOrder() returns this field, so an interrupted request
	 * returns the previous value.
	 */
	private String orderResult = null;
	private String initResponse;
	/**
	 * Set only by the engine-order path of pay(), and reported by onPayFinished() to listeners.
	 */
	private String orderId = "";

	/**
	 * Filled by saveTokenExtension() and again by doPay() from the pay extension; they are passed
	 * to ChannelPaySDK and choose the route in account/password mode.
	 */
	private String appId = "";

	private String cpLoginKey = "";

	private String cpPayKey = "";

	private boolean initialized = false;

	private boolean loggedIn = false;

	private boolean debug = false;

	private int channelId = 0;
	/**
	 * "1" selects the account/password dialog and its pay route; set from isCheckAccountPwd by
	 * parseInitResponse(), and reset to "0" by startChannelLogin() and logoutAccount().
	 */
	private String checkAccountPwd = "0";

	private SDKParams sdkParams;

	/**
	 * Message shown by showInitErrorDialog(); replaced by checkInitResponse(), dispatchResult(-10,
	 * ...) and the no-network branch of setup().
	 */
	String initError = "初始化错误";

	/**
	 * Always non-null, so runOnMainThread() always posts through it rather than using the
	 * activity.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private List<IListener> listeners = new ArrayList<>();
	/**
	 * addListener() and addActivityCallback() accept a new entry only while the list is empty, so
	 * each list holds at most one element.
	 */
	private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);

	// 通知初始化失败
	private void showInitErrorDialog() {
		// Retry re-runs initSdk(); exit finishes the activity and then ends the process with
		// System.exit.
		LogUtil.e("context:" + activity);
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle("错误");
		dialog.setMessage("未初始化成功:" + initError);
		dialog.setCancelable(true);
		dialog.setPositiveButton("重试", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				initSdk();
			}
		});
		dialog.setNeutralButton("退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
				System.exit(0);
			}
		});
		dialog.show();
	}

	private void showLoginDialog() {
		// The dialog cannot be dismissed by touching outside it, so it closes only through the
		// login button or back.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(buildLoginView(dialog), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		dialog.show();
	}

	private void startChannelLogin() {
		// Switching to channel login clears account/password mode, so a later doPay() will not
		// take the account/password branch.
		checkAccountPwd = "0";
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ChannelUserManager.getInstance().login();
			}
		});
	}

	// 生成账号密码登录界面
	private View buildLoginView(final Dialog dialog) {
		// Prefills the fields with the account and password stored earlier by this click handler
		// or by saveTokenExtension().
		final String user = SDKTools.getSharePreferences(activity, "user");
		final String pwd = SDKTools.getSharePreferences(activity, "pwd");
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// 账号栏
		LinearLayout userLayout = new LinearLayout(activity);
		userLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams userParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		userParams.setMargins(40, 60, 40, 0);
		TextView userLabel = new TextView(activity);
		userLabel.setTextSize(20);
		userLabel.setTextColor(Color.BLACK);
		userLabel.setText("账号:  ");
		final EditText edt_user = new EditText(activity);
		edt_user.setTextColor(Color.BLACK);
		edt_user.setHeight(50);
		edt_user.setText(user);
		if (TextUtils.isEmpty(user))
			edt_user.setHint("请输入您的账号");
		userLayout.addView(userLabel);
		userLayout.addView(edt_user);
		userLayout.setLayoutParams(userParams);
		// 密码栏
		LinearLayout pwdLayout = new LinearLayout(activity);
		pwdLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams pwdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pwdParams.setMargins(40, 30, 40, 0);
		TextView pwdLabel = new TextView(activity);
		pwdLabel.setTextSize(20);
		pwdLabel.setTextColor(Color.BLACK);
		pwdLabel.setText("密码:  ");
		final EditText edt_pwd = new EditText(activity);
		edt_pwd.setTextColor(Color.BLACK);
		edt_pwd.setHeight(50);
		edt_pwd.setText(pwd);
		if (TextUtils.isEmpty(pwd))
			edt_pwd.setHint("请输入您的密码");
		pwdLayout.addView(pwdLabel);
		pwdLayout.addView(edt_pwd);
		pwdLayout.setLayoutParams(pwdParams);
		// 登录栏
		Button login = new Button(activity);
		LinearLayout.LayoutParams loginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		loginParams.setMargins(40, 50, 40, 30);
		login.setLayoutParams(loginParams);
		login.setText("登  录");
		login.setTextSize(20);
		login.setTextColor(Color.WHITE);
		login.setBackgroundColor(Color.parseColor("#FFA30B"));
		login.setOnClickListener(new View.OnClickListener() { // 登录按钮回调
			@Override
			public void onClick(View view) {
				String user = edt_user.getText().toString().trim();
				String pwd = edt_pwd.getText().toString().trim();
				if (TextUtils.isEmpty(user)) {
					showToast("账号不能为空");
				} else if (TextUtils.isEmpty(pwd)) {
					showToast("密码不能为空");
				} else {
					// Only the account is saved here; the password is stored later if the server
					// returns it in the token extension.
					SDKTools.setSharePreferences(activity, "user", user);
					JSONObject jo = new JSONObject();
					try {
						jo.put("user", user);
						jo.put("pwd", pwd);
						// The dialog closes right after the task starts, without waiting; a failed
						// login reopens it through handleLoginResult() calling login().
						new LoginTask().execute(jo.toString());
					} catch (JSONException e) {
						dialog.dismiss();
						e.printStackTrace();
					}
					dialog.dismiss();
				}
			}
		});

		root.addView(userLayout);
		root.addView(pwdLayout);
		root.addView(login);
		return root;
	}

	/**
	 * Sends the account JSON to the server off the main thread and hands the resulting token to
	 * handleLoginResult() on the main thread.
	 */
	class LoginTask extends AsyncTask<String, Void, SDKToken> {
		/**
		 * 请求账号密码登录。
		 * 
		 * @param params
		 *            下标0为包含账号和密码的JSON字符串。
		 * @return 登录结果token
		 */
		protected SDKToken requestLogin(String... params) {
			try {
				// Waits one second before the request; an interrupt only skips the rest of the
				// wait.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return ServerVerifier.loginWithAccount(params[0]);
		}

		/**
		 * 处理登陆结果。
		 * 
		 * @param token
		 */
		protected void deliverToken(SDKToken token) {
			handleLoginResult(token);
		}

		@Override
		protected SDKToken doInBackground(String... params) {
			return requestLogin(params);
		}

		@Override
		protected void onPostExecute(SDKToken token) {
			deliverToken(token);
		}
	}

	private SdkManager() {
	}

	public static SdkManager getInstance() {
		if (instance == null) {
			instance = new SdkManager();
		}
		return instance;
	}

	// 初始化渠道SDK
	private void initChannel(int channelID) {
		// Any exception from either manager is printed and swallowed, so a failed channel init
		// leaves no flag set here.
		try {
			ChannelUserManager.getInstance().init(channelID);
			ChannelPayManager.getInstance().init(channelID);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 支付逻辑
	private void doPay(PayParams payParams) {
		// Runs first so appId and the keys come from the token, but the pay extension below
		// overwrites them with optString(), which gives "" for absent keys.
		saveTokenExtension(token);
		try {
			int payCooperation = 0;
			String ext = payParams.getExtension();
			// The extension is parsed only when it is non-empty, not the text "null", and contains
			// a brace; otherwise payCooperation stays 0.
			if (!TextUtils.isEmpty(ext) && !("null".equalsIgnoreCase(ext)) && ext.contains("{")) {
				JSONObject extJson = new JSONObject(ext);
				payCooperation = extJson.optInt("payCooperation", 0);
				appId = extJson.optString("appid");
				cpLoginKey = extJson.optString("cpLoginKey");
				cpPayKey = extJson.optString("cpPayKey");
				// 游戏账号
				if (TextUtils.isEmpty(token.getSdkUsername())) {
					extJson.put("userName", token.getSdkUserID());
				} else {
					extJson.put("userName", token.getSdkUsername());
				}
				// The game's payCooperation value is replaced by the mergeChannel string before
				// the extension goes on.
				extJson.put("payCooperation", mergeChannel);
				payParams.setExtension(extJson.toString());
			}
			// A positive payCooperation in the extension always sends the order to ChannelPaySDK,
			// whatever the login mode.
			if (payCooperation > 0) {
				payWithChannel(payParams, appId, cpLoginKey, cpPayKey);
			} else {
				if ("1".equals(checkAccountPwd)) { // 需要账号密码登录获取游戏账号
					// In account/password mode the extension is rebuilt with only userName and
					// payCooperation, so any other fields from the server are dropped.
					JSONObject extJson = new JSONObject();
					if (TextUtils.isEmpty(token.getSdkUsername())) {
						extJson.put("userName", token.getSdkUserID());
					} else {
						extJson.put("userName", token.getSdkUsername());
					}
					extJson.put("payCooperation", mergeChannel);
					payParams.setExtension(extJson.toString());
					// With no appId and no keys the pay goes to ChannelPayManager; if any one is
					// set, it goes to ChannelPaySDK instead.
					if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(cpLoginKey) && TextUtils.isEmpty(cpPayKey)) {
						dispatchPay(payParams);
					} else {
						payWithChannel(payParams, appId, cpLoginKey, cpPayKey);
					}
				} else {
					dispatchPay(payParams);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void payWithChannel(PayParams payParams, String appId, String loginKey, String payKey) {
		LogUtil.d("PayParams:" + payParams);
		// The amount is buy count times price, turned into text.
		String money = "" + payParams.getBuyNum() * payParams.getPrice();
		String serverName = payParams.getServerName();
		String serverId = "" + payParams.getServerID();
		String roleName = payParams.getRoleName();
		String roleId = payParams.getRoleID();
		String roleLevel = "" + payParams.getRoleLevel();
		String productName = payParams.getProductName();
		// The product ID must be numeric; a NumberFormatException here is not caught by doPay(),
		// which only catches JSONException.
		int productId = Integer.parseInt(payParams.getProductID());
		String orderId = payParams.getOrderID();
		String ext = payParams.getExtension();
		ChannelPaySDK channelPaySDK = ChannelPaySDK.getInstance();
		channelPaySDK.wdInital(activity, appId, loginKey);
		ChannelPayListener channelPayListener = new ChannelPayListener() {

			@Override
			public void onResult(int code, String msg) {
				// Maps the pay SDK's codes -4, -3, -2 and -1 to -70, -50, -30 and -10; any other
				// code passes through unchanged. Since -10 is mapped from -1, dispatchResult()
				// then also clears initialized.
				switch (code) {
				case -4:
					instance.dispatchResult(-70, msg);
					break;
				case -3:
					instance.dispatchResult(-50, msg);
					break;
				case -2:
					instance.dispatchResult(-30, msg);
					break;
				case -1:
					instance.dispatchResult(-10, msg);
					break;
				default:
					instance.dispatchResult(code, msg);
					break;
				}
			}// 支付回调

			@Override
			public void onInit() { // 初始化回调
			}

			@Override
			public void onLoginResult(LoginResult result) { // 登录回调
			}

			@Override
			public void onLogout() { // 注销回调
			}

			@Override
			public void onPayResult(String result) {
				// Any pay result string counts as finished; onPayFinished() reports the stored
				// orderId, not this result.
				instance.onPayFinished();
			}

			@Override
			public void onEnterGameResult() {
			}

			@Override
			public void onIDVerification() {
			}
		};
		channelPaySDK.setListener(channelPayListener);
		channelPaySDK.wdPay(money, serverName, serverId, roleName, roleId, roleLevel, productName, productId, orderId, ext);
	}

	private void saveTokenExtension(SDKToken token) {
		String ext = token.getExtension();
		// Expects a non-null extension; only text containing a brace is parsed as JSON.
		if (ext.contains("{")) {
			try {
				JSONObject jsonObject = new JSONObject(ext);
				String user = jsonObject.optString("user", "");
				String pwd = jsonObject.optString("pwd", "");
				// Defaults to "" so keys missing from the token clear earlier values.
				appId = jsonObject.optString("appid", "");
				cpLoginKey = jsonObject.optString("cpLoginKey", "");
				cpPayKey = jsonObject.optString("cpPayKey", "");
				if (!TextUtils.isEmpty(user)) {
					SDKTools.setSharePreferences(activity, "user", user);
				}
				if (!TextUtils.isEmpty(pwd)) {
					SDKTools.setSharePreferences(activity, "pwd", pwd);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void dispatchPay(final PayParams payParams) {
		// Posted to the main looper, so ChannelPayManager.pay() runs after the current message
		// even when called on the main thread.
		runOnMainThread(new Runnable() {
			public void run() {
				LogUtil.d("payParams::" + payParams);
				ChannelPayManager.getInstance().pay(payParams);
			}
		});
	}

	/**
	 * Checks permissions and verifies a channel token on the server in the background, then feeds
	 * the result into the same handleLoginResult() as LoginTask.
	 */
	class VerifyTask extends AsyncTask<String, Void, SDKToken> {

		/**
		 * 请求服务器验证token。
		 * 
		 * @param params
		 *            下标0为待验证的token。
		 * @return 验证结果token
		 */
		protected SDKToken requestVerify(String... params) {
			SDKTools.checkPermission(activity);
			return ServerVerifier.verifyToken(params[0]);
		}

		/**
		 * 处理登陆结果。
		 * 
		 * @param token
		 */
		protected void deliverToken(SDKToken token) {
			handleLoginResult(token);
		}

		@Override
		protected SDKToken doInBackground(String... params) {
			return requestVerify(params);
		}

		@Override
		protected void onPostExecute(SDKToken token) {
			deliverToken(token);
		}
	}

	private void handleLoginResult(SDKToken sdkToken) {
		// Success stores the IDs and the token and sets loggedIn before notifying listeners, so a
		// listener can call pay() at once.
		if (sdkToken.isSuc()) {
			sdkUserId = sdkToken.getSdkUserID();
			userId = sdkToken.getUserID();
			token = sdkToken;
			loggedIn = true;

			for (IListener listener : listeners) {
				listener.onLoginResult(sdkToken);
			}

			saveTokenExtension(token);
			showToast("登录成功!");
		} else {
			// In account/password mode a failure shows the error and calls login(), which shows
			// the dialog again because loggedIn is still false.
			if ("1".equals(checkAccountPwd)) {
				showToast("登录失败:" + sdkToken.getErrorMsg());
				login();
			} else {
				LogUtil.e("验证失败:" + sdkToken.getErrorMsg());
				// In channel mode a failure is reported as -60 and the user is not prompted again.
				dispatchResult(-60, "msg:" + sdkToken.getErrorMsg()); // 登录失败(服务器验证失败)
				showToast("登录失败!");
			}
		}
	}

	private OrderParams buildOrderParams(PayParams payParams) {
		OrderParams orderParams = new OrderParams();
		orderParams.setIsClientPay("1"); // 使用客户端拉起支付
		// userId must be numeric; it holds "0" before login, but pay() only reaches here after
		// loggedIn.
		orderParams.setUid(Integer.parseInt(userId));
		orderParams.setNums(payParams.getBuyNum());
		// Money and total are scaled by 100: a price of 6 with a buy count of 2 gives 600 and
		// 1200.
		orderParams.setMoney(payParams.getPrice() * 100);
		orderParams.setTotal(payParams.getPrice() * payParams.getBuyNum() * 100);
		orderParams.setGameOrder(payParams.getOrderID());
		orderParams.setProductID(payParams.getProductID());
		orderParams.setProductName(payParams.getProductName());
		orderParams.setRoleID(payParams.getRoleID());
		orderParams.setRoleName(payParams.getRoleName());
		orderParams.setRoleLevel(payParams.getRoleLevel());
		orderParams.setServerID(payParams.getServerID());
		orderParams.setServerName(payParams.getServerName());
		orderParams.setNotifyUrl(payParams.getPayNotifyUrl());
		orderParams.setExtension(payParams.getExtension());
		return orderParams;
	}

	private boolean checkInitResponse(String response) {
		// Returns false for null or empty text, and for a state code of 0, which is also the
		// result when the code is absent; any other code, and malformed JSON, returns true. The
		// state message is kept in initError either way.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject root = new JSONObject(response);
				JSONObject state = root.optJSONObject("state");
				int code = state.optInt("code", 0);
				initError = state.optString("msg");
				if (code == 0) {
					return false;
				}
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	private int parseInitResponse(String response) {
		// Undoes JSON nested as a string: all backslashes are removed, then a quote before an
		// opening brace and a quote after a closing brace are dropped. For example
		// {"data":"{\"sdkChannelID\":5}"} becomes {"data":{"sdkChannelID":5}}.
		String tmp = response.replaceAll("\\\\", "");
		tmp = tmp.replaceAll("\"\\{", "\\{");
		tmp = tmp.replaceAll("\\}\"", "\\}");
		try {
			JSONObject root = new JSONObject(tmp);
			JSONObject state = root.optJSONObject("state");
			
			int code = state.optInt("code", 0);
			// Only code 1 reads data; any other code, or a parse error, returns the channelId
			// already stored.
			if (code == 1) {
				JSONObject data = root.optJSONObject("data");
				channelId = data.optInt("sdkChannelID", 0);
				checkAccountPwd = data.optString("isCheckAccountPwd", "0");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channelId;
	}

	public void notifyExit() {
		for (IListener listener : listeners) {
			listener.onExit();
		}
	}

	public void dispatchCreate() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onCreate");
				callback.onCreate();
			}
		}
	}

	public void dispatchStart() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onStart");
				callback.onStart();
			}
		}
	}

	public void dispatchPause() {
		// new Handler() uses the calling thread's looper, so this needs a thread with a Looper;
		// callbacks run 800 ms later.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activityCallbacks != null) {
					for (IActivityCallback callback : activityCallbacks) {
						LogUtil.e("onPause");
						callback.onPause();
					}
				}
			}
		}, 800);
	}

	public void dispatchResume() {
		// Same 800 ms delay as dispatchPause(), so the two keep the order in which they were
		// called.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activityCallbacks != null) {
					for (IActivityCallback callback : activityCallbacks) {
						LogUtil.e("onResume");
						callback.onResume();
					}
				}
			}
		}, 800);
	}

	public void dispatchStop() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onStop");
				callback.onStop();
			}
		}
	}

	public void dispatchDestroy() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onDestroy");
				callback.onDestroy();
			}
		}
	}

	public void dispatchRestart() {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onRestart");
				callback.onRestart();
			}
		}
	}

	/**
	 * 请求订单
	 *
	 * @param orderParams
	 *            支付参数
	 * @return 服务器返回的订单数据，未初始化时返回null
	 */
	public String requestOrder(final OrderParams orderParams) {

		// Checks init only; the user ID sent is whatever userId holds, "0" before login.
		if (!initialized) {
			showInitErrorDialog();
			return null;
		}
		try {
			orderParams.setUid(Integer.parseInt(userId));
			AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					SDKTools.checkPermission(activity);
					return ServerVerifier.requestOrder(orderParams);
				}
			};
			// get() blocks the caller until the request ends. The task runs on AsyncTask's default
			// serial executor, so a caller on the main thread stalls the UI for the whole request.
			orderResult = asyncTask.execute().get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return orderResult;
	}

	public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onActivityResult");
				callback.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void dispatchResult(int code, String msg) {
		// -10 means init failure: it clears initialized and stores the message for the next error
		// dialog, in addition to reaching listeners.
		if (code == -10) { // 初始化失败
			initialized = false;
			this.initError = msg;
			LogUtil.e("init faile!!!" + initError);
		}

		for (IListener listener : listeners) {
			listener.onResult(code, msg);
		}
	}

	public void notifyActivityCreate(final Activity activity) {
		Log.e("MergeSDK", "onCreate" + activity);
		// Delayed 800 ms and bound to the calling thread's looper, like dispatchPause(); the
		// callback gets the activity passed in.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activityCallbacks != null) {
					for (IActivityCallback callback : activityCallbacks) {
						LogUtil.e("onCreate");
						callback.onCreate(activity);
					}
				}
			}
		}, 800);
	}

	public void setup(Activity activity, Boolean debug) {
		// A second, different activity finishes the previous one before replacing it.
		if (this.activity != null && !this.activity.equals(activity)) {
			Log.d("MergeSDK", "Warning!Reduplicate game activity was detected." + "Activity will finish immediately!");
			this.activity.finish();
		}
		this.activity = activity;
		notifyActivityCreate(this.activity);
		// LOG_DEBUG meta-data, when present, overrides the debug argument, because it is written
		// into the parameter before the field is set.
		String logDebug = SDKTools.getMetaData(activity, "LOG_DEBUG");
		if (logDebug != null) {
			debug = Boolean.parseBoolean(logDebug);
		}
		Log.e("debug", "" + debug);
		this.debug = debug;

		SDKTools.checkPermission(activity);
		if (SDKTools.isNetworkAvailable(activity)) {
			// With a network the config request starts; initialized still waits for
			// onInitSuccess().
			initSdk();
		} else {
			initError = "网络连接失败";
			showInitErrorDialog();
		}
	}

	/**
	 * Must run before setCpInfo(), which reads sdkParams to choose mergeChannel.
	 */
	public void loadConfig(Context context) {
		SdkConfigLoader.getInstance().load(context);
		sdkParams = SdkConfigLoader.getInstance().getSdkParams(context);
		bundle = SdkConfigLoader.getInstance().getBundle(context);
	}

	public void dispatchNewIntent(Intent intent) {
		if (activityCallbacks != null) {
			for (IActivityCallback callback : activityCallbacks) {
				LogUtil.e("onNewIntent");
				callback.onNewIntent(intent);
			}
		}
	}

	public void addActivityCallback(IActivityCallback activityCallback) {
		// Ignores null, duplicates and any callback after the first one.
		if (!this.activityCallbacks.contains(activityCallback) && this.activityCallbacks.size() == 0
				&& activityCallback != null) {
			this.activityCallbacks.add(activityCallback);
		}
	}

	public void addListener(IListener listener) {
		if (!this.listeners.contains(listener) && this.listeners.size() == 0 && listener != null) {
			this.listeners.add(listener);
		}
	}

	public void pay(final PayParams payParams, final boolean engineOrder) {
		if (!initialized) {
			showInitErrorDialog();
			return;
		}
		if (!loggedIn) {
			dispatchResult(-40, "用户未登录");
			return;
		}

		// With engineOrder the server issues the order first, and its order ID and extension
		// replace the game's before doPay(); otherwise payParams go to doPay() as given.
		if (engineOrder) { // 通知服务器获取游戏订单
			final OrderParams orderParams = buildOrderParams(payParams);
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					return requestOrder(orderParams);
				}

				@Override
				protected void onPostExecute(String result) {
					// A null response or a state code other than 1 is reported as -50; a parse
					// error is only logged, so no listener hears of it.
					if (result == null) {
						LogUtil.e("获取订单失败,result:" + result);
						dispatchResult(-50, "获取订单失败,result:" + result);
						return;
					}
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						JSONObject state = jsonObject.optJSONObject("state");
						JSONObject data = jsonObject.optJSONObject("data");
						int code = state.optInt("code", 0);
						if (code == 1) {
							LogUtil.e("获取订单成功,result:" + result);
							orderId = data.optString("orderID");
							String extension = data.optString("extension");
							payParams.setOrderID(orderId);
							payParams.setExtension(extension);
						} else {
							String msg = state.optString("msg", "获取订单失败");
							dispatchResult(-50, "获取订单失败");
							LogUtil.e("获取订单失败. state = " + code + "; msg = " + msg);
							return;
						}
					} catch (JSONException e) {
						LogUtil.e("获取订单异常,result:" + result);
						e.printStackTrace();
						return;
					}
					doPay(payParams);
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // requestOrder等待串行执行器上的请求
			return;
		}
		doPay(payParams);
	}

	public void share(final ShareParams shareParams) {
		if (!initialized) {
			showInitErrorDialog();
			return;
		}
		runOnMainThread(new Runnable() {
			public void run() {
				ShareManager.getInstance().share(shareParams);
			}
		});
	}

	public void submitUserExtraData(final UserExtraData userExtraData) {
		if (!loggedIn) {
			dispatchResult(-40, "用户未登录");
			return;
		}
		// Name and ID come from the login token and overwrite whatever the caller set.
		userExtraData.setUserID(token.getUserID());
		userExtraData.setUserName(token.getSdkUsername());

		runOnMainThread(new Runnable() {
			public void run() {
				ChannelUserManager.getInstance().submitExtraData(userExtraData);
			}
		});

		// The server submission runs alongside the channel submission; neither waits for the other
		// or reports back.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				ServerVerifier.submitExtraData(userExtraData);
				return null;
			}
		}.execute();
	}

	public void runOnMainThread(Runnable runnable) {
		if (mainHandler != null) {
			mainHandler.post(runnable);
		} else if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	public void submitGameData(final String info) {

		if (!initialized) {
			showInitErrorDialog();
			return;
		}

		// When not logged in the data is silently dropped, with no result dispatched.
		if (loggedIn) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					ChannelUserManager.getInstance().submitGameData(info);
				}
			});
		}
	}

	public void setCpInfo(String cpId, String cpKey) {
		this.cpId = cpId;
		this.cpKey = cpKey;
		// Falls back to "2" when loadConfig() has not run or the config lacks MERGE_CHANNEL.
		if (sdkParams != null && sdkParams.contains("MERGE_CHANNEL")) {
			mergeChannel = sdkParams.getString("MERGE_CHANNEL");
		} else {
			mergeChannel = "2";
		}
	}

	public SDKParams getSdkParams() {
		return sdkParams;
	}

	public void reportUserData(final String info) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				ServerVerifier.reportUserData(info);
				return null;
			}
		}.execute();
	}

	public void submitRoleData(final String info) {
		if (!initialized) {
			showInitErrorDialog();
			return;
		}
		// Unlike submitGameData(), this requires init only and does not check login.
		runOnMainThread(new Runnable() {
			public void run() {
				ChannelUserManager.getInstance().submitRoleData(info);
			}
		});
	}

	public boolean isDebug() {
		return debug;
	}

	public String getOrderResult() {
		return orderResult;
	}

	public void verifyToken(String token) {
		new VerifyTask().execute(token);
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void showToast(final String msg) {
		LogUtil.e("" + msg);
		// Without an activity the message is only logged.
		if (activity != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public String getCpId() {
		return cpId;
	}

	public String getCpKey() {
		return cpKey;
	}

	public String getMergeChannel() {
		return mergeChannel;
	}

	public int getChannelId() {
		return channelId;
	}

	public String getDeviceUuid() {
		return SDKTools.creatUUID(activity);
	}

	public String getSdkVersionCode() {
		String sdkVersionCode = "";
		// Returns "" when config is not loaded or the key is absent.
		if (sdkParams != null && sdkParams.contains("SDK_VERSION_CODE")) {
			sdkVersionCode = sdkParams.getString("SDK_VERSION_CODE");
		}
		return sdkVersionCode;
	}

	public boolean isShowSplash() {
		boolean isShow = false;
		if (sdkParams != null && sdkParams.contains("SDK_SHOW_SPLASH")) {
			// True only for the text "true" in any letter case; any other value, or no value,
			// gives false.
			isShow = "true".equalsIgnoreCase(sdkParams.getString("SDK_SHOW_SPLASH"));
		}
		return isShow;
	}

	public String getSdkUserId() {
		return sdkUserId;
	}

	public String getUserId() {
		return userId;
	}

	public SDKToken getToken() {
		return token;
	}

	@SuppressLint("StaticFieldLeak")
	public void initSdk() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return ServerVerifier.requestInit();
			}

			@Override
			protected void onPostExecute(String initResponse) {
				// A false check means failure, reported as -10. On success the response is stored
				// and the channel managers are started, but initialized is left for
				// onInitSuccess() to set.
				if (!checkInitResponse(initResponse)) {
					LogUtil.e("init faile." + initError);
					initialized = false;
					dispatchResult(-10, initError); // 初始化错误(-10)
				} else {
					SdkManager.this.initResponse = initResponse;
					channelId = parseInitResponse(initResponse);
					initChannel(channelId);
					LogUtil.d("sdkChannelID" + channelId);
				}
			}
		}.execute();
	}

	public String getInitResponse() {
		return initResponse;
	}

	public void login() {
		// Before init this shows the error dialog, and when already logged in only a toast;
		// otherwise checkAccountPwd from the init config picks the dialog or the channel login.
		if (!initialized) {
			showInitErrorDialog();
		} else if (loggedIn) {
			showToast("已登录");
		} else {
			if ("1".equals(checkAccountPwd)) { // 显示登录对话框
				LogUtil.d("showLoginDialog");
				showLoginDialog();
			} else {
				startChannelLogin();
			}
		}
	}

	public void openUserCenter() {
		if (!initialized) {
			showInitErrorDialog();
			return;
		}
		runOnMainThread(new Runnable() {
			public void run() {
				ChannelUserManager.getInstance().openUserCenter();
			}
		});
	}

	public void openSdkPanel() {
		if (!initialized) {
			showInitErrorDialog();
			return;
		}
		runOnMainThread(new Runnable() {
			public void run() {
				ChannelUserManager.getInstance().openSdkPanel();
			}
		});
	}

	public void openSdkMenu() {

		if (!initialized) {
			showInitErrorDialog();
			return;
		}

		runOnMainThread(new Runnable() {
			public void run() {
				ChannelUserManager.getInstance().openSdkMenu();
			}
		});
	}

	public Activity getActivity() {
		return activity;
	}

	public void openChannelWindow() {
		if (!initialized) {
			showInitErrorDialog();
			return;
		}
		runOnMainThread(new Runnable() {
			public void run() {
				ChannelUserManager.getInstance().openChannelWindow();
			}
		});
	}

	public void logoutAccount() {
		showToast("登出成功");
		// Listeners hear of the logout before the channel logs out and before loggedIn is cleared.
		for (IListener listener : listeners) {
			listener.onLogout();
		}
		ChannelUserManager.getInstance().logout();
		loggedIn = false;
		// Clearing the mode sends the next login() through the channel login until init sets the
		// mode again.
		checkAccountPwd = "0";
	}

	public void onInitSuccess() {
		// The toast shows only on the change from not initialized, but listeners are notified on
		// every call.
		if (!initialized) {
			showToast("初始化成功");
		}
		initialized = true;
		for (IListener listener : listeners) {
			listener.onInit();
			LogUtil.e("init success!!!");
		}
	}

	public void onPayFinished() {
		showToast("充值成功");
		// Listeners receive the orderId stored by the engine-order path of pay(), or "" if no
		// server order was made.
		for (IListener listener : listeners) {
			listener.onPayResult(orderId);
		}
	}
}
