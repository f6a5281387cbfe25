/*
 * Runnable that, when run, shows an alert dialog with its stored title, message and button text
 * through JNIUtil's activity.
 */
package com.meltavex.theone.utils;

class ExitMsgBoxTask implements Runnable {

	private final String title;
	private final String message;
	private final String positiveText;

	ExitMsgBoxTask(String title, String message, String positiveText) {
		super();
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
	}

	@Override
	public void run() {
		// The message is passed before the title.
		JNIUtil.mContext.showAlertDialog(message, title, positiveText);
	}

}
