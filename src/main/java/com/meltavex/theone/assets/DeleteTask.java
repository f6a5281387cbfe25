/*
 * Middle step of the chain: deletes the files under assetsDir in the background. On success it
 * starts the copy task; on failure it shows an error dialog.
 */
package com.meltavex.theone.assets;

import com.mf.eod.uc.R;
import com.meltavex.theone.WelcomeActivity;

/**
 * 删除资源任务
 * 
 */
public class DeleteTask extends AssetsTask {

    public DeleteTask(WelcomeActivity activity) {
	super(activity);
	startMessage = activity.getString(R.string.delete_begin);
	doingMessage = activity.getString(R.string.delete_doing);
	successMessage = activity.getString(R.string.delete_success);
	errorMessage = activity.getString(R.string.delete_error);
    }

    protected Boolean deleteInBackground(Void... params) {
	try {
	    AssetsManager.deleteAssets(reporter);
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
	    // Directories are left in place; copyAssets creates any that are missing.
	    AssetsManager.startCopy();
	} else {
	    activity.showErrorDialog(errorMessage);
	}
    }

    @Override
    protected Object doInBackground(Object... params) {
	return deleteInBackground((Void[]) params);
    }

}
