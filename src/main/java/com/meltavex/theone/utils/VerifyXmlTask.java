package com.meltavex.theone.utils;

/**
 * Passes the stored version to the activity's reCreateVerifyXml on the main thread.
 */
class VerifyXmlTask implements Runnable{
	
	private final String version;

	VerifyXmlTask(String version) {
		super();
		this.version = version;
	}

	@Override
	public void run() {
		JNIUtil.mContext.reCreateVerifyXml(version);
	}


}
