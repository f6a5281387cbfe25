/*
 * Button handler for the non-cancelable alert from showAlertDialog: a click calls the shared
 * controller's exitGame, then the activity's exitApp, which ends the process.
 */
package com.meltavex.theone;

import android.content.DialogInterface;

import com.meltavex.thirdparty.commonsdk.CommonSdkController;

class ExitGameDialogListener implements DialogInterface.OnClickListener {

	final TheOneActivity activity;
	ExitGameDialogListener(TheOneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		CommonSdkController.getInstance().exitGame();
		activity.exitApp();
	}

}
