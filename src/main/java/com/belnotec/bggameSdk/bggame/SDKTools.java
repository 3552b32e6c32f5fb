/*
 * Static helpers for shared preferences, the manifest configuration, network state and a stored
 * device ID.
 */
package com.belnotec.bggameSdk.bggame;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.text.TextUtils;

import java.util.UUID;

// SDK工具类
public class SDKTools {

	/**
	 * All keys live in one private preferences file named bggame_sdk.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("bggame_sdk", Context.MODE_PRIVATE);
	}

	public static String getSharePreferences(Context context, String key) {
		// Returns an empty string, not null, for a key that was never stored.
		return getPreferences(context).getString(key, "");
	}

	public static void setSharePreferences(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).apply();
	}

	// 允许当前线程请求服务器
	public static void checkPermission(Activity activity) {
		// Lifts every StrictMode check for the calling thread only, so network calls made on that
		// thread are not flagged.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}

	// application的meta-data，未配置返回null
	public static String getMetaData(Context context, String key) {
		return SdkConfigLoader.getInstance().getSdkParams(context).getString(key);
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// False when no network is active, or when the active one is not connected.
		return info != null && info.isConnected();
	}

	// 设备ID，首次生成后保存
	public static String creatUUID(Context context) {
		String uuid = getSharePreferences(context, "uuid");
		// A stored empty string counts as missing and is replaced by a new random UUID, which
		// every later call then returns.
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			setSharePreferences(context, "uuid", uuid);
		}
		return uuid;
	}
}
