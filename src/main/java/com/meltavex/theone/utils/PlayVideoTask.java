/*
 * Runnable that, when run, starts the intro video through the shared view manager.
 */
package com.meltavex.theone.utils;

class PlayVideoTask implements Runnable {

	PlayVideoTask() {
		super();
	}

	@Override
	public void run() {
		MountViewManager.getInstance().playVideo();
	}
}
