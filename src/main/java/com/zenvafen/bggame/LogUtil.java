/*
 * Static helpers that write a message to the Android log at verbose, debug, info, warning or error
 * level, always under the tag "H5Game".
 */
package com.zenvafen.bggame;

import android.util.Log;

/**
 * LOG工具类
 */
public class LogUtil {
	public static void v(String msg) {
		Log.v("H5Game", msg);
	}

	public static void d(String msg) {
		Log.d("H5Game", msg);
	}

	public static void i(String msg) {
		Log.i("H5Game", msg);
	}

	public static void w(String msg) {
		Log.w("H5Game", msg);
	}

	public static void e(String msg) {
		Log.e("H5Game", msg);
	}
}
