/*
 * Last step of the chain: copies every bundled asset and then the bundled verify XML into
 * assetsDir in the background. On success it tells the activity the assets were freshly copied; on
 * failure it shows an error dialog.
 */
package com.meltavex.theone.assets;

import com.mf.eod.uc.R;
import com.meltavex.theone.WelcomeActivity;

/**
 * 拷贝资源任务
 * 
 */
public class CopyTask extends AssetsTask {

    public CopyTask(WelcomeActivity activity) {
	super(activity);
	startMessage = activity.getString(R.string.copy_begin);
	doingMessage = activity.getString(R.string.copy_doing);
	successMessage = activity.getString(R.string.copy_success);
	errorMessage = activity.getString(R.string.copy_error);
    }

    protected Boolean copyInBackground(Void... params) {
	try {
	    AssetsManager.copyAssets(reporter);
	    // Written last, so a copy that stops early leaves no local XML and the next verify fails.
	    AssetsManager.copyVerifyXml();
	} catch (Exception e) {
	    e.printStackTrace();
	    return false;
	}
	return true;
    }

    @Override
    protected void showResult(Boolean result) {
	super.showResult(result);
	if (result) {
	    AssetsManager.notifyVerified(true);
	} else {
	    activity.showErrorDialog(errorMessage);
	}
    }

    @Override
    protected Object doInBackground(Object... params) {
	return copyInBackground((Void[]) params);
    }

}
