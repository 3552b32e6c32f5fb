/*
 * Game-facing entry point: one lazily created instance whose methods each hand the call to the
 * SdkManager or ChannelUserManager singletons, so it keeps no state of its own. sdkInit reads the
 * manifest configuration, stores the app ID and key, then runs setup. Each sdkon* method passes
 * one Activity lifecycle event to the SdkManager dispatch method for that event.
 */
package com.belnotec.bggameSdk;

import android.app.Activity;
import android.content.Intent;

import com.belnotec.bggameSdk.bggame.SdkManager;
import com.belnotec.bggameSdk.bggame.channel.ChannelUserManager;
import com.belnotec.bggameSdk.bggame.param.SDKParams;

// 提供给游戏调用的SDK入口
public class BelnoTecSDK {

	private static BelnoTecSDK instance;

	private BelnoTecSDK() {
	}

	public static BelnoTecSDK getInstance() {
		if (instance == null) {
			instance = new BelnoTecSDK();
		}
		return instance;
	}

	public void setSdkListener(BelnoTecListener listener) {
		SdkManager.getInstance().addListener(listener);
	}

	// 读取配置，设置CP信息，然后初始化
	public void sdkInit(Activity activity, boolean debug, String appId, String appKey) {
		SdkManager manager = SdkManager.getInstance();
		manager.loadConfig(activity);
		manager.setCpInfo(appId, appKey);
		// Setup runs last, after the configuration and the app credentials are in place.
		manager.setup(activity, debug);
	}

	public void sdkLogin() {
		SdkManager.getInstance().login();
	}

	public void sdkRunOnMainThread(Runnable runnable) {
		SdkManager.getInstance().runOnMainThread(runnable);
	}

	// 渠道是否有自己的退出界面，配置SDK_SUPPORT_EXIT，未配置为false
	public boolean sdkIsSupportExit() {
		SDKParams sdkParams = SdkManager.getInstance().getSdkParams();
		// getString turns a boolean meta-data value true into "true", so it counts, as does
		// "TRUE"; any other value, or no key at all, gives false.
		return sdkParams != null && sdkParams.contains("SDK_SUPPORT_EXIT")
				&& "true".equalsIgnoreCase(sdkParams.getString("SDK_SUPPORT_EXIT"));
	}

	public void sdkExit() {
		// The channel SDK's exit is called before SdkManager.notifyExit.
		ChannelUserManager.getInstance().exit();
		SdkManager.getInstance().notifyExit();
	}

	public void sdkonStart() {
		SdkManager.getInstance().dispatchStart();
	}

	public void sdkonPause() {
		SdkManager.getInstance().dispatchPause();
	}

	public void sdkonResume() {
		SdkManager.getInstance().dispatchResume();
	}

	public void sdkonStop() {
		SdkManager.getInstance().dispatchStop();
	}

	public void sdkonDestroy() {
		SdkManager.getInstance().dispatchDestroy();
	}

	public void sdkonRestart() {
		SdkManager.getInstance().dispatchRestart();
	}

	public void sdkonNewIntent(Intent intent) {
		SdkManager.getInstance().dispatchNewIntent(intent);
	}

	public void sdkonActivityResult(int requestCode, int resultCode, Intent data) {
		SdkManager.getInstance().dispatchActivityResult(requestCode, resultCode, data);
	}
}
