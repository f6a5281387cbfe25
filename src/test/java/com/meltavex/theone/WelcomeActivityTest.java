/*
 * Tests the launcher screen: its layout and resources, the timed logo splash, and the asset step.
 * That step compares the packaged assets with a local copy on external storage and passes it,
 * refreshes it or shows an error dialog. A test may prepare the local folder before the launch. It
 * then runs the splash and asset tasks and reads the status text, the progress bar, the started
 * intent and any dialog.
 */
package com.meltavex.theone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import com.mf.eod.uc.R;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	/**
	 * The packaged asset files; after a refresh the local copy must match each of them byte for
	 * byte.
	 */
	private static final String[] PACKAGED = { "config.txt", "data/level1.txt", "AssetsVerify.xml" };
	private final File local = AppRun.localAssets();

	@Before
	public void setUp() throws Exception {
		AppRun.newProcess();
	}

	@Test
	public void launcherShowsItsLayoutAndEveryResourceResolves() throws Exception {
		WelcomeActivity welcome = AppRun.launch().get();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.companyLogoView).getVisibility());
		assertEquals(View.GONE, welcome.findViewById(R.id.assetsManagerLayout).getVisibility());
		Resources resources = welcome.getResources();
		// Walks every inner class of R and checks that each id maps back to an entry of the same
		// name. A field without a resource throws NotFoundException.
		for (Class<?> type : R.class.getClasses()) {
			for (Field field : type.getFields()) {
				assertEquals(field.getName(), resources.getResourceEntryName(field.getInt(null)));
			}
		}
		// Checks the text of one string, not only its id, in the default configuration.
		assertEquals("Yes", welcome.getString(R.string.yes));
	}

	@Test
	public void splashShowsTheLogosTwoSecondsApartThenTheAssetCheck() {
		WelcomeActivity welcome = AppRun.launch().get();
		ImageView logo = welcome.findViewById(R.id.companyLogoView);
		assertEquals(R.drawable.company_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		// Each logo stays two seconds: the first at 0 s, the second at 2 s and the third at 4 s.
		// At 6 s the logo hides and the asset panel shows.
		idle(2);
		assertEquals(R.drawable.meltavex_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		idle(2);
		assertEquals(R.drawable.uc_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, welcome.findViewById(R.id.assetsManagerLayout).getVisibility());
		idle(2);
		assertEquals(View.GONE, logo.getVisibility());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.assetsManagerLayout).getVisibility());
		// With AsyncTasks run inline, the 6 s mark already includes the whole asset step: the
		// local folder exists and the game has been started.
		assertTrue(local.isDirectory());
		assertEquals(TheOneActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void matchingLocalCopyPassesAndNothingIsCopied() throws Exception {
		WelcomeActivity welcome = AppRun.launch().get();
		copyPackagedAssets(welcome);
		// Same sizes, other bytes: only a copy would bring the packaged bytes back.
		Files.write(new File(local, "config.txt").toPath(), "x".repeat(18).getBytes());
		Intent started = AppRun.splashAndAssets(welcome);

		assertEquals(welcome.getString(R.string.verify_success), status(welcome));
		ProgressBar bar = welcome.findViewById(R.id.assetsProgressBar);
		// The max and progress of 2 match the two files the packaged XML lists (config.txt and
		// data/level1.txt); the XML itself is not counted.
		assertEquals(2, bar.getMax());
		assertEquals(2, bar.getProgress());
		// The default here is true, so false proves that a passing check sets the extra
		// explicitly.
		assertFalse(started.getBooleanExtra("needCoverVersionToCCUserDefault", true));
		// The welcome screen finishes itself once it starts the game.
		assertTrue(welcome.isFinishing());
		assertEquals("x".repeat(18), read(new File(local, "config.txt")));
	}

	@Test
	public void missingLocalCopyIsEmptiedAndCopiedAgain() throws Exception {
		local.mkdirs();
		// The stale file makes the local copy fail the check. The folder is emptied before the
		// copy, so old.txt is gone afterwards.
		File stale = new File(local, "old.txt");
		Files.write(stale.toPath(), "old".getBytes());
		WelcomeActivity welcome = AppRun.launch().get();
		Intent started = AppRun.splashAndAssets(welcome);

		assertFalse(stale.exists());
		for (String name : PACKAGED) {
			try (InputStream packaged = welcome.getAssets().open(name)) {
				// Every packaged file, the XML included, is compared with its local copy, and its
				// name is the failure message.
				assertEquals(name, new String(packaged.readAllBytes()), read(new File(local, name)));
			}
		}
		assertEquals(welcome.getString(R.string.copy_success), status(welcome));
		assertTrue(started.getBooleanExtra("needCoverVersionToCCUserDefault", false));
	}

	@Test
	public void noSdCardShowsTheErrorDialogWhoseButtonExitsAndBackIsSwallowed() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		WelcomeActivity welcome = AppRun.launch().get();
		// During the splash onKeyDown returns false and the activity keeps running, so back is
		// swallowed.
		assertFalse(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK)));
		assertFalse(welcome.isFinishing());
		idle(6);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(welcome.getString(R.string.sdcard_error), shadowOf(dialog).getMessage());
		// The dialog cannot be cancelled, so its one button is the only way on, and no game
		// activity was started.
		assertFalse(shadowOf(dialog).isCancelable());
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle(0) runs what the click posted without moving the looper's clock.
		idle(0);
		assertTrue(shadowOf(welcome).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void failedCopyShowsTheCopyError() throws Exception {
		// A directory where config.txt belongs: the delete leaves it, the copy cannot write it.
		File blocker = new File(local, "config.txt/inside.txt");
		blocker.getParentFile().mkdirs();
		Files.write(blocker.toPath(), "x".getBytes());
		WelcomeActivity welcome = AppRun.launch().get();

		// A failed copy starts no game, so the helper returns null. The error appears both in a
		// dialog and in the status text.
		assertNull(AppRun.splashAndAssets(welcome));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(welcome.getString(R.string.copy_error), shadowOf(dialog).getMessage());
		assertEquals(welcome.getString(R.string.copy_error), status(welcome));
	}

	/**
	 * Writes each packaged file into the local folder with its exact bytes, creating data/ as
	 * needed, so the local copy matches the packaged one.
	 */
	private void copyPackagedAssets(WelcomeActivity welcome) throws Exception {
		for (String name : PACKAGED) {
			File file = new File(local, name);
			file.getParentFile().mkdirs();
			try (InputStream packaged = welcome.getAssets().open(name)) {
				Files.write(file.toPath(), packaged.readAllBytes());
			}
		}
	}

	private static String status(WelcomeActivity welcome) {
		return ((TextView) welcome.findViewById(R.id.assetsStatusText)).getText().toString();
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	/**
	 * Advances the paused main looper's clock by that many seconds and runs everything that falls
	 * due up to then.
	 */
	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
