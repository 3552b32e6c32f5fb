/*
 * Read-only view over a configuration Bundle that returns values as text.
 */
package com.belnotec.bggameSdk.bggame.param;

import android.os.Bundle;

// SDK配置参数
public class SDKParams {

	private Bundle bundle;

	public SDKParams(Bundle bundle) {
		this.bundle = bundle;
	}

	public boolean contains(String key) {
		// True even when the key maps to null, where getString gives null.
		return bundle.containsKey(key);
	}

	// meta-data中的数字和布尔值也按文本返回，未配置返回null
	public String getString(String key) {
		Object value = bundle.get(key);
		// String.valueOf turns an int 5 into "5" and a boolean true into "true".
		return value == null ? null : String.valueOf(value);
	}
}
