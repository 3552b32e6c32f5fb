/*
 * Callbacks for the game activity's lifecycle events; chinaImpl.setActivityCallback registers an
 * implementation with SdkManager.
 */
package com.belnotec.bggameSdk.bggame;

import android.app.Activity;
import android.content.Intent;

// 游戏Activity生命周期回调，转发给渠道
public interface IActivityCallback {

	void onCreate();

	void onCreate(Activity activity);

	void onStart();

	void onPause();

	void onResume();

	void onStop();

	void onDestroy();

	void onRestart();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);
}
