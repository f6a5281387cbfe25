/*
 * First step of the chain: loads both verify XMLs and checks the files under assetsDir in the
 * background. A pass tells the activity no copy was needed. Any failure, including a missing local
 * XML on first run, starts the delete task.
 */
package com.meltavex.theone.assets;

import com.mf.eod.uc.R;
import com.meltavex.theone.WelcomeActivity;

/**
 * 校验资源任务
 * 
 */
public class VerifyTask extends AssetsTask {

    public VerifyTask(WelcomeActivity activity) {
	super(activity);
	startMessage = activity.getString(R.string.verify_begin);
	doingMessage = activity.getString(R.string.verify_doing);
	successMessage = activity.getString(R.string.verify_success);
	errorMessage = activity.getString(R.string.verify_error);
    }

    protected Boolean verifyInBackground(Void... params) {
	Boolean oResult = false;
	try {
	    // Loaded first, so copyAssets has it even when the local load below throws.
	    AssetsManager.loadAssetVerify();
	    AssetsManager.loadLocalVerify();
	    oResult = AssetsManager.verifyAssets(reporter);
	} catch (Exception e) {
	    e.printStackTrace();
	    oResult = false;
	}
	return oResult;
    }

    @Override
    protected void showResult(Boolean result) {
	super.showResult(result);
	if (result) {
	    AssetsManager.notifyVerified(false);
	} else {
	    AssetsManager.startDelete();
	}
    }

    @Override
    protected Object doInBackground(Object... params) {
	return verifyInBackground((Void[])params);
    }
    
}
