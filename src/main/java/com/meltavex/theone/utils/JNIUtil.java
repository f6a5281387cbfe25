/*
 * Bridges native code and the activity through static methods. init stores the activity in
 * mContext and sends the current network state to native code, and the other methods rely on that
 * reference. Queries such as app version, UDID and SD card path return directly on the caller's
 * thread. The other requests are wrapped in task objects and posted to the main looper. The native
 * methods carry network state and video completion back the other way.
 */
package com.meltavex.theone.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.meltavex.theone.TheOneActivity;

public class JNIUtil {

	private static final String TAG = "JNIUtil";
	/**
	 * Every method below dereferences this, so init must run first.
	 */
	static TheOneActivity mContext = null;

	public static void init(TheOneActivity context) {
		mContext = context;
		setNetworkStateNative(mContext.isNetworkAvailable());
	}

	protected static void reCreateVerifyXmlJNI(String version) {
		// Posting returns at once, and the task runs later on the main thread, where view and
		// dialog work must happen.
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new VerifyXmlTask(version));
	}

	protected static void playVideoJNI() {
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new PlayVideoTask());
	}

	protected static boolean networkReachabilityJNI() {
		return mContext.isNetworkAvailable();
	}

	protected static String getAppVersionJNI() {
		return mContext.getAppVersion();
	}

	protected static String getUDIDJNI() {
		return mContext.getUDID();
	}

	protected static String getSDCardPathJNI() {
		return mContext.getSdCardPath();
	}

	protected static void openURLJNI(String url) {
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	protected static void openEMailJNI(String emailTo, String title,
			String content) {
		mContext.sendEmail(emailTo, title, content);
	}

	protected static void showNoticeViewJNI(String url, int marginX,
			int marginY, int width, int height) {
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new ShowNoticeTask(url, marginX, marginY, width, height));
	}

	protected static void closeNoticeViewJNI() {
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new CloseNoticeTask());
	}

	protected static void showExitMsgBoxJNI(String title, String msg,
			String btnText) {
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new ExitMsgBoxTask(title, msg, btnText));
	}

	protected static void setActivityIndicatorVisibilityJNI(boolean visible) {
		Handler handler = new Handler(mContext.getMainLooper());
		handler.post(new ActivityIndicatorTask(visible));
	}

	protected static void x1(int i) {

	}

	public native static void resetVersionInCCUserDefaultNative(String version);

	public native static void y1(int w, int h);

	public native static void setNetworkStateNative(boolean isConnect);

	public native static boolean isOpenNoticeNative();

	public native static void onVideoCompletionNative();

}
