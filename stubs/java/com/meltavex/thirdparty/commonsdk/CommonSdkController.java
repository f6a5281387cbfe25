/*
 * Stand-in for the channel's SDK (sign-in and store), which is not part of this project and is not
 * rebuilt: a singleton whose calls only log their names.
 */
package com.meltavex.thirdparty.commonsdk;

import android.app.Activity;
import android.util.Log;

public class CommonSdkController {
	private static final String TAG = "CommonSdkController";
	private static CommonSdkController instance;

	public static CommonSdkController getInstance() {
		if (instance == null) {
			instance = new CommonSdkController();
		}
		return instance;
	}

	public void init(Activity activity) {
		Log.d(TAG, "init " + activity.getLocalClassName());
	}

	public void exitGame() {
		Log.d(TAG, "exitGame");
	}

	public void onRestart() {
		Log.d(TAG, "onRestart");
	}

	public void onPause() {
		Log.d(TAG, "onPause");
	}

	public void onStop() {
		Log.d(TAG, "onStop");
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy");
	}
}
