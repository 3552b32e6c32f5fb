/*
 * No-op implementation of every IActivityCallback method, so a channel class can extend it and
 * override only the lifecycle events it handles.
 */
package com.belnotec.bggameSdk.bggame;

import android.app.Activity;
import android.content.Intent;

// 生命周期回调的空实现，渠道只重写需要的方法
public class ActivityCallbackAdapter implements IActivityCallback {

	/**
	 * The two onCreate overloads are separate methods; overriding one leaves the other empty.
	 */
	@Override
	public void onCreate() {
	}

	@Override
	public void onCreate(Activity activity) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
}
