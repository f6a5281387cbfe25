/*
 * Runnable that, when run, shows or hides the loading indicator through the shared view manager.
 */
package com.meltavex.theone.utils;

class ActivityIndicatorTask implements Runnable{

	private final boolean visible;
	
	ActivityIndicatorTask(boolean visible) {
		super();
		this.visible = visible;
	}


	@Override
	public void run() {
		MountViewManager.getInstance().setIndicatorVisible(visible);
	}



}
