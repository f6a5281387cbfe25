/*
 * Turns listener calls into AsyncTask progress for its owning task. It reuses one Progress object,
 * overwriting its fields before each publish, so the UI reads whatever values it holds at that
 * moment.
 */
package com.meltavex.theone.assets;

class ProgressReporter implements ProgressListener {
    private Progress progress;
    final AssetsTask owner;

    ProgressReporter(AssetsTask assetsTask) {
	owner = assetsTask;
	progress = new Progress();
    }

    @Override
    public void reportTotal(int total) {
	progress.status = Progress.Status.INIT;
	progress.total = total;
	owner.publish(progress);
    }

    @Override
    public void reportProgress(int count) {
	progress.status = Progress.Status.RUNNING;
	progress.progress = count;
	owner.publish(progress);
    }

}
