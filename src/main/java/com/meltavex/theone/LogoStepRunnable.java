/*
 * Delayed step of the welcome splash: steps 0 and 1 show a logo, and any step from 2 on shows the
 * assets screen and starts the update.
 */
package com.meltavex.theone;

class LogoStepRunnable implements Runnable {

	final WelcomeActivity activity;
	private final int step;
	
	LogoStepRunnable(WelcomeActivity activity, int step) {
		this.activity = activity;
		this.step = step;
	}

	@Override
	public void run() {
		if (step < 2) {
			activity.showLogo(step);
		} else {
			activity.showAssetsManager();
			activity.startAssetsUpdate();
		}
	}

}
