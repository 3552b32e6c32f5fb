/*
 * Lazily reads the application's manifest meta-data into one cached Bundle, which the SDKParams
 * wrappers share.
 */
package com.belnotec.bggameSdk.bggame;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belnotec.bggameSdk.bggame.param.SDKParams;

// 读取AndroidManifest中application的meta-data作为SDK配置
public class SdkConfigLoader {

	private static SdkConfigLoader instance;

	private Bundle bundle;

	private SdkConfigLoader() {
	}

	public static SdkConfigLoader getInstance() {
		if (instance == null) {
			instance = new SdkConfigLoader();
		}
		return instance;
	}

	public void load(Context context) {
		// A fresh Bundle replaces any earlier one, so if the package lookup fails the
		// configuration is empty and every key reads as null.
		bundle = new Bundle();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				bundle.putAll(info.metaData);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public SDKParams getSdkParams(Context context) {
		return new SDKParams(getBundle(context));
	}

	public Bundle getBundle(Context context) {
		// Loads on first use only; later calls return the cached bundle whatever context they
		// pass.
		if (bundle == null) {
			load(context);
		}
		return bundle;
	}
}
