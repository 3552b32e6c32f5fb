/*
 * Callbacks from the SDK to the game; BelnoTecSDK.setSdkListener registers an implementation with
 * SdkManager.
 */
package com.belnotec.bggameSdk.bggame;

import com.belnotec.bggameSdk.bggame.verify.SDKToken;

// SDK回调给游戏的监听接口
public interface IListener {

	void onResult(int code, String msg);

	void onLoginResult(SDKToken token);

	void onInit();

	void onLogout();

	void onPayResult(String orderID);

	void onExit();
}
