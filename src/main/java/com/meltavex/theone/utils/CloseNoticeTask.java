/*
 * Runnable that, when run, removes the notice web view overlay.
 */
package com.meltavex.theone.utils;

class CloseNoticeTask implements Runnable {

	@Override
	public void run() {
		MountViewManager.getInstance().removeWebView();
	}


}
