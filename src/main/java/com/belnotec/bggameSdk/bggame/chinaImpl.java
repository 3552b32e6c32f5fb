/*
 * Entry point for the channel adapter to call back into the SDK: a lazily made singleton whose
 * methods each forward to one SdkManager method and keep no state of their own. Login, logout, pay
 * and init results from the channel all go through SdkManager this way.
 */
package com.belnotec.bggameSdk.bggame;

// 渠道适配器回调SDK的入口
public class chinaImpl {

	private static chinaImpl instance;

	private chinaImpl() {
	}

	public static chinaImpl getInstance() {
		if (instance == null) {
			instance = new chinaImpl();
		}
		return instance;
	}

	// 服务器初始化返回的渠道信息
	public String getChannelInfo() {
		return SdkManager.getInstance().getInitResponse();
	}

	public void onResult(int code, String msg) {
		SdkManager.getInstance().dispatchResult(code, msg);
	}

	public void onInit() {
		SdkManager.getInstance().onInitSuccess();
	}

	// 渠道登录成功，到服务器验证token
	public void onLoginResult(String extension) {
		SdkManager.getInstance().verifyToken(extension);
	}

	public void onLogout() {
		SdkManager.getInstance().logoutAccount();
	}

	public void onPayResult() {
		SdkManager.getInstance().onPayFinished();
	}

	public void setActivityCallback(IActivityCallback callback) {
		SdkManager.getInstance().addActivityCallback(callback);
	}
}
