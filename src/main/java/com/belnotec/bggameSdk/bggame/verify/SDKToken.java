/*
 * Login result built only inside the verify package from a server reply. A success fills every
 * text field except the error message, and a failure keeps only the message.
 */
package com.belnotec.bggameSdk.bggame.verify;

import org.json.JSONObject;

// 服务器返回的登录结果
public class SDKToken {

	private boolean suc;
	private String userID;
	private String sdkUserID;
	private String sdkUsername;
	private String errorMsg;
	/**
	 * Starts empty, so a failed token has extension "" while its other text fields are null.
	 */
	private String extension = "";
	private String gameUrl;

	// 登录失败
	SDKToken(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	// 登录成功，data为服务器返回的data
	SDKToken(JSONObject data) {
		suc = true;
		userID = data.optString("userID");
		sdkUserID = data.optString("sdkUserID");
		// The server's key for this field is username.
		sdkUsername = data.optString("username");
		extension = data.optString("extension");
		gameUrl = data.optString("gameUrl");
	}

	public boolean isSuc() {
		return suc;
	}

	public String getUserID() {
		return userID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}

	public String getSdkUsername() {
		return sdkUsername;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public String getExtension() {
		return extension;
	}

	public String getGameUrl() {
		return gameUrl;
	}
}
