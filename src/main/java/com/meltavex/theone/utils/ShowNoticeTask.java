/*
 * Runnable that stores a URL with margins and size and, when run, shows them as a web view
 * overlay.
 */
package com.meltavex.theone.utils;

class ShowNoticeTask implements Runnable {

	private final String url;
	private final int leftMargin;
	private final int topMargin;
	private final int width;
	private final int height;

	ShowNoticeTask(String url, int leftMargin, int topMargin, int width,
			int height) {
		super();
		this.url = url;
		this.leftMargin = leftMargin;
		this.topMargin = topMargin;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		// Exceptions from building the views are printed and dropped instead of escaping the
		// posted task.
		try {
			MountViewManager.getInstance().showWebView(this.url, this.leftMargin, this.topMargin,
					this.width, this.height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
