/*
 * Yes-button handler for the back-key exit prompt: it calls exitGame on the shared
 * CommonSdkController, then ends the app through the activity.
 */
package com.meltavex.theone;

import android.content.DialogInterface;

import com.meltavex.thirdparty.commonsdk.CommonSdkController;

class ExitGameConfirmListener implements DialogInterface.OnClickListener {
	final TheOneActivity activity;
	
	ExitGameConfirmListener(TheOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonSdkController.getInstance().exitGame();
		activity.exitApp();
	}
	
}
