/*
 * Checks the game screen's lifecycle and its links to Android. Each test rebuilds the app through
 * AppRun.game, which runs the welcome screen first. It then drives lifecycle calls, broadcasts,
 * key events or the alarm, and checks the Robolectric shadows and the native call log. Views that
 * have no resource id are found by the fixed numeric ids the activity gives them.
 */
package com.meltavex.theone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import com.mf.eod.uc.R;
import com.meltavex.theone.utils.MountViewManager;
import com.meltavex.theone.utils.NoticeService;

@RunWith(RobolectricTestRunner.class)
public class TheOneActivityTest {
	/**
	 * Built once and reused; both sending it and hasReceiverForIntent match on the connectivity
	 * action alone.
	 */
	private static final Intent NETWORK_CHANGE = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
	}

	@Test
	public void startAfterRefreshBuildsTheLayoutAndTellsNative() {
		TheOneActivity game = AppRun.game().get();

		// A fresh start has no local asset copy, so the welcome screen copies the assets and sets
		// this extra to true (see WelcomeActivityTest).
		assertTrue(game.getIntent().getBooleanExtra("needCoverVersionToCCUserDefault", false));
		// 2147483633 is the activity indicator and 2147483632 the intro video, as JNIUtilTest
		// shows by toggling each of them.
		assertEquals(View.GONE, game.findViewById(2147483633).getVisibility());
		assertEquals(View.INVISIBLE, game.findViewById(2147483632).getVisibility());
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		String told = NativeGame.calls();
		// startsWith allows later calls to follow. The first two must come in this order, with the
		// app version 1.0.0 that JNIUtilTest also reads. told is passed as the failure message so
		// the actual log is shown.
		assertTrue(told, told.startsWith("setNetworkStateNative(true)\nresetVersionInCCUserDefaultNative(1.0.0)\n"));
	}

	@Test
	public void resumeAndPauseTurnTheReceiverAlarmAndVideoOnAndOff() {
		ActivityController<TheOneActivity> controller = AppRun.game();
		TheOneActivity game = controller.get();
		ShadowAlarmManager alarms = shadowOf(game.getSystemService(AlarmManager.class));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(NETWORK_CHANGE));
		// The daily alarm is a repeating one with a one-day interval, and pause leaves no alarm
		// scheduled.
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().getIntervalMs());
		MountViewManager.getInstance().playVideo();
		VideoView video = game.findViewById(2147483632);
		// Seeking to 1500 before the loop lets the later check prove that resume restores the
		// position saved at pause, not the seekTo(0) made while paused.
		video.seekTo(1500);

		// Two rounds check that the state after a resume can again be undone by pause, and that
		// the saved position survives the second round.
		for (int cycle = 0; cycle < 2; cycle++) {
			ShadowLog.clear();
			controller.pause();
			// The log was cleared just before, so index 0 is the first SDK call that pause made.
			assertEquals("onPause", ShadowLog.getLogsForTag("CommonSdkController").get(0).msg);
			assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(NETWORK_CHANGE));
			assertNull(alarms.getNextScheduledAlarm());
			assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
			video.seekTo(0);
			controller.resume();
			assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(NETWORK_CHANGE));
			assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().getIntervalMs());
			assertEquals(1500, video.getCurrentPosition());
			assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		}
	}

	@Test
	public void networkChangeToastsOffWifiAndTellsNative() {
		TheOneActivity game = AppRun.game().get();
		// Drains the start-up calls so that each check below sees only what a single broadcast
		// caused.
		NativeGame.calls();
		ShadowToast.reset();

		network(ConnectivityManager.TYPE_MOBILE);
		game.sendBroadcast(NETWORK_CHANGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(game.getString(R.string.need_wifi), ShadowToast.getTextOfLatestToast());
		// A mobile connection still counts as reachable: native is told true and the toast only
		// asks for Wi-Fi.
		assertEquals("setNetworkStateNative(true)\n", NativeGame.calls());

		ShadowToast.reset();
		network(ConnectivityManager.TYPE_WIFI);
		game.sendBroadcast(NETWORK_CHANGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals("setNetworkStateNative(true)\n", NativeGame.calls());

		// Only the absence of any active network makes native hear false.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		game.sendBroadcast(NETWORK_CHANGE);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("setNetworkStateNative(false)\n", NativeGame.calls());
	}

	@Test
	public void backKeyAsksWhetherToExitNoGoesOnYesExits() {
		TheOneActivity game = AppRun.game().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		ShadowLog.clear();
		AlertDialog dialog = backKey(game, back);
		// The first SDK call after the back key is exitGame, made on the key press before any
		// button is chosen.
		assertEquals("exitGame", ShadowLog.getLogsForTag("CommonSdkController").get(0).msg);
		assertEquals(game.getString(R.string.exit_game), shadowOf(dialog).getTitle());
		assertEquals(game.getString(R.string.yes), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// No dismisses the dialog and leaves the process alive. The second back key then builds a
		// fresh dialog, whose Yes both starts the home screen and kills the process.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		backKey(game, back).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void dailyAlarmStartsTheNoticeServiceWhichPostsTheNoticeAndStops() throws Exception {
		TheOneActivity game = AppRun.game().get();
		ComponentName service = new ComponentName(game, NoticeService.class);
		// getServiceInfo throws NameNotFoundException when the service is not registered, so the
		// test fails here rather than at the start.
		game.getPackageManager().getServiceInfo(service, 0); // the manifest registers it

		// Firing the alarm's PendingIntent only records a started service; buildService then runs
		// its onCreate by hand with that intent.
		shadowOf(game.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(service, started.getComponent());
		NoticeService notice = Robolectric.buildService(NoticeService.class, started).create().get();

		Notification posted = shadowOf(game.getSystemService(NotificationManager.class))
				.getNotification(R.string.notice_play_again);
		assertEquals(game.getString(R.string.app_name), posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(game.getString(R.string.notice_play_again), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		// The stop does not happen within create, so the test polls with real sleeps, up to 100 ×
		// 100 ms = 10 s.
		for (int waited = 0; waited < 100 && !shadowOf(notice).isStoppedBySelf(); waited++) {
			Thread.sleep(100);
		}
		assertTrue(shadowOf(notice).isStoppedBySelf());
	}

	private static AlertDialog backKey(TheOneActivity game, KeyEvent back) {
		// Calls the engine's key hook directly, then idles so the dialog is shown. It returns the
		// latest dialog, which would be an older one if no new dialog appeared.
		game.onGLSurfaceKeyDown(KeyEvent.KEYCODE_BACK, back);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void network(int type) {
		// Sets a connected, available network of the given type with subtype 0.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}
}
