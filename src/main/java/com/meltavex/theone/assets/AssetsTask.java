/*
 * Base for the verify, delete and copy steps: subclasses set the four messages and do their work
 * in doInBackground. This class drives the status text and progress bar on the UI thread.
 * onPreExecute looks up both views, and updates from the reporter arrive in updateProgress.
 * onPostExecute hands the Boolean to showResult, which subclasses extend to start the next step.
 */
package com.meltavex.theone.assets;

import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mf.eod.uc.R;
import com.meltavex.theone.WelcomeActivity;

/**
 * 资源任务，一些黏在主线上操作，如更新、显示界面等
 * 
 */
public abstract class AssetsTask extends AsyncTask {

    protected WelcomeActivity activity;
    private TextView statusText;
    private ProgressBar progressBar;

    protected String startMessage = "";
    protected String doingMessage = "";
    protected String successMessage = "";
    protected String errorMessage = "";

    /**
     * Passed to the AssetsManager work methods, which report through it from the background
     * thread.
     */
    protected ProgressListener reporter = new ProgressReporter(this);

    public AssetsTask(WelcomeActivity activity) {
	this.activity = activity;
    }

    /**
     * 供进度上报者发布进度（publishProgress在任务类外不可访问）
     */
    void publish(Progress progress) {
	// Runs on the background thread; AsyncTask delivers the value to onProgressUpdate on the UI
	// thread.
	publishProgress(new Progress[] { progress });
    }

    protected void showResult(Boolean result) {
	if (result) {
	    statusText.setText(successMessage);
	} else {
	    statusText.setText(errorMessage);
	}
    }

    protected void updateProgress(Progress... values) {
	Progress value = values[0];
	switch (value.status) {
	case INIT:
	    progressBar.setMax(value.total);
	    statusText.setText(doingMessage);
	    break;
	case RUNNING:
	    // The reporter's one Progress may already be RUNNING when INIT is read, so the total
	    // is set here too.
	    progressBar.setMax(value.total);
	    progressBar.setProgress(value.progress);
	    // Example: progress 3 of total 12 gives 0.25 times 100, shown as 25 %.
	    int percent = (int) (((double) value.progress / value.total) * 100.0D);
	    statusText.setText(doingMessage + " - " + percent + " %  ");
	    break;
	}
    }

    @Override
    protected void onPostExecute(Object result) {
	showResult((Boolean)result);
    }

    @Override
    protected void onPreExecute() {
	statusText = (TextView) activity.findViewById(R.id.assetsStatusText);
	progressBar = (ProgressBar) activity.findViewById(R.id.assetsProgressBar);
	statusText.setText(startMessage);
	progressBar.setProgress(0);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
	updateProgress((Progress[])values);
    }

}
