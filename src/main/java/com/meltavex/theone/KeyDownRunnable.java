/*
 * Holds a key code and event from the GL surface so that onKeyDown can be replayed later, when a
 * main-looper Handler runs it.
 */
package com.meltavex.theone;

import android.view.KeyEvent;

class KeyDownRunnable implements Runnable {

	final TheOneActivity activity;
	private final int keyCode;
	private final KeyEvent keyEvent;
	
	KeyDownRunnable(TheOneActivity activity, int keyCode, KeyEvent keyEvent) {
		this.activity = activity;
		this.keyCode = keyCode;
		this.keyEvent = keyEvent;
	}

	@Override
	public void run() {
		activity.onKeyDown(keyCode, keyEvent);
	}

}
