/*
 * Calls JNIUtil's static entry points the way the native game would, against a game activity built
 * by AppRun.game. It checks their effects on views, dialogs, intents, files and the native call
 * log. setUp empties that log so each test sees only its own callbacks. Most entry points post
 * their work to the main looper, so tests idle it before checking; the URL, e-mail and device
 * calls act or answer at once.
 */
package com.meltavex.theone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import com.mf.eod.uc.R;
import com.meltavex.theone.AppRun;
import com.meltavex.theone.NativeGame;
import com.meltavex.theone.TheOneActivity;

/** The calls that the native game makes into JNIUtil, made as the game makes them. */
@RunWith(RobolectricTestRunner.class)
public class JNIUtilTest {
	/**
	 * Used only to look up views and read started intents; the JNIUtil calls take no activity
	 * argument.
	 */
	private TheOneActivity game;

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
		game = AppRun.game().get();
		NativeGame.calls();
	}

	@Test
	public void reCreateVerifyXmlListsTheLocalFilesAndANextCheckPasses() throws Exception {
		File added = new File(AppRun.localAssets(), "data/level2.txt");
		Files.write(added.toPath(), "abc".getBytes());
		// Rebuilds the local XML from the files present: config.txt, level1.txt and the new
		// level2.txt give file_size 3, and the XML file itself is left out.
		JNIUtil.reCreateVerifyXmlJNI("1.0.1");
		idle();

		String xml = new String(Files.readAllBytes(new File(AppRun.localAssets(), "AssetsVerify.xml").toPath()));
		assertTrue(xml, xml.contains("<assets version=\"1.0.1\" file_size=\"3\">"));
		assertTrue(xml, xml.contains("<file name=\"data/level2.txt\" size=\"3\" />"));
		assertFalse(xml, xml.contains("name=\"AssetsVerify.xml\""));
		// Version 1.0.1 is newer than the packaged 1.0.0, so a fresh launch checks the files
		// against this local XML. It now matches them, so no copy is made and the extra is false.
		Intent next = AppRun.splashAndAssets(AppRun.launch().get());
		assertFalse(next.getBooleanExtra("needCoverVersionToCCUserDefault", true));
	}

	@Test
	public void playVideoShowsAndPlaysTheIntroThenHidesAndTellsNative() {
		JNIUtil.playVideoJNI();
		idle();
		VideoView video = game.findViewById(2147483632);
		assertEquals(View.VISIBLE, video.getVisibility());
		// The path is an android.resource URI built from the package name and the raw resource id
		// of the intro clip.
		assertEquals("android.resource://com.mf.eod.uc/" + R.raw.intro, shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		// The shadow never plays to the end, so completion is fired by hand with a null player.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(View.GONE, video.getVisibility());
		assertEquals("onVideoCompletionNative()\n", NativeGame.calls());
	}

	@Test
	public void noticeViewShowsAtItsBoundsIsReplacedAndCloses() {
		ViewGroup container = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		// The second call replaces the first. Only one wrapper with id 2147483631 remains, and its
		// web view 2147483630 shows the second URL at left 10, top 20, width 300 and height 200.
		JNIUtil.showNoticeViewJNI("http://localhost/first.html", 1, 2, 3, 4);
		JNIUtil.showNoticeViewJNI("http://localhost/notice.html", 10, 20, 300, 200);
		idle();

		int wrappers = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			wrappers += container.getChildAt(i).getId() == 2147483631 ? 1 : 0;
		}
		assertEquals(1, wrappers);
		WebView web = game.findViewById(2147483630);
		assertEquals("http://localhost/notice.html", shadowOf(web).getLastLoadedUrl());
		RelativeLayout.LayoutParams bounds = (RelativeLayout.LayoutParams) web.getLayoutParams();
		assertEquals(10, bounds.leftMargin);
		assertEquals(20, bounds.topMargin);
		assertEquals(300, bounds.width);
		assertEquals(200, bounds.height);

		// The second close, with nothing open, must not throw; after idling the wrapper is gone.
		JNIUtil.closeNoticeViewJNI();
		JNIUtil.closeNoticeViewJNI();
		idle();
		assertNull(game.findViewById(2147483631));
	}

	@Test
	public void exitMsgBoxShowsTitleMessageAndButtonThatExits() {
		JNIUtil.showExitMsgBoxJNI("Maintenance", "The servers are down.", "Quit");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Maintenance", shadowOf(dialog).getTitle());
		assertEquals("The servers are down.", shadowOf(dialog).getMessage());
		assertEquals("Quit", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertFalse(shadowOf(dialog).isCancelable());
		// Cleared after the dialog appears, so the first log entry found is the one the button
		// caused.
		ShadowLog.clear();

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("exitGame", ShadowLog.getLogsForTag("CommonSdkController").get(0).msg);
		assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void activityIndicatorShowsAndHides() {
		JNIUtil.setActivityIndicatorVisibilityJNI(true);
		idle();
		assertEquals(View.VISIBLE, game.findViewById(2147483633).getVisibility());
		JNIUtil.setActivityIndicatorVisibilityJNI(false);
		idle();
		assertEquals(View.INVISIBLE, game.findViewById(2147483633).getVisibility());
	}

	@Test
	public void openUrlViewsItAndEmailGoesThroughAChooserOrAToast() {
		JNIUtil.openURLJNI("http://localhost/news");
		// Opening a URL starts the view activity at once, so no idle is needed.
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://localhost/news"), view.getData());

		JNIUtil.openEMailJNI("support@localhost", "Hello", "Body text");
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("support@localhost", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Hello", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Body text", send.getStringExtra(Intent.EXTRA_TEXT));

		// checkActivities(true) makes startActivity throw when no activity matches. The e-mail
		// chooser then fails and the send_email_error toast is shown instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		JNIUtil.openEMailJNI("support@localhost", "Hello", "Body text");
		idle();
		assertEquals(game.getString(R.string.send_email_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deviceAnswers() {
		ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// A mobile network counts as reachable but also posts the need_wifi toast, seen after
		// idling; no active network gives false.
		assertTrue(JNIUtil.networkReachabilityJNI());
		idle();
		assertEquals(game.getString(R.string.need_wifi), ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(JNIUtil.networkReachabilityJNI());

		assertEquals("1.0.0", JNIUtil.getAppVersionJNI());

		// A non-empty device id is returned as it is; an empty one falls back to the secure
		// ANDROID_ID.
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
		assertEquals("356938035643809", JNIUtil.getUDIDJNI());
		shadowOf(game.getSystemService(TelephonyManager.class)).setDeviceId("");
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("a1b2c3d4", JNIUtil.getUDIDJNI());

		// With the card mounted the storage path is returned with a trailing slash; unmounted
		// gives an empty string.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/", JNIUtil.getSDCardPathJNI());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals("", JNIUtil.getSDCardPathJNI());
	}

	/**
	 * Runs everything already queued on the main looper without advancing its clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
