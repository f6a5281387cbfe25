/*
 * Click handler for the welcome screen's error dialog: any button click ends the app through
 * WelcomeActivity.exitApp.
 */
package com.meltavex.theone;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {

	final WelcomeActivity activity;
	
	ErrorDialogListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.exitApp();
	}

}
