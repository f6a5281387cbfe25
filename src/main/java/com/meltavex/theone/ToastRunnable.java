/*
 * Shows the message as a long toast when run; TheOneActivity.showToast posts it to the main
 * looper, so callers on any thread can use it.
 */
package com.meltavex.theone;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	
	final TheOneActivity activity;
	private final String message;

	ToastRunnable(TheOneActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run() {
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
		toast.show();
	}

}
