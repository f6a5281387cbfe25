package com.meltavex.theone.utils;

/**
 * Passes the stored string to the activity's sendToSdk on the main thread.
 */
class VerifyXmlTask implements Runnable{
	
	private final String path;

	VerifyXmlTask(String path) {
		super();
		this.path = path;
	}

	@Override
	public void run() {
		JNIUtil.mContext.sendToSdk(path);
	}


}
