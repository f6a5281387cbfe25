/*
 * Drives one start of the app and prints what happened instead of asserting. A polling loop
 * advances the main looper in 100 ms steps and echoes each change of the status text. It stops
 * when the welcome screen starts an activity or shows a dialog. It then prints the dialog's
 * message, or builds the started activity and lists the views in its root frame.
 */
package com.meltavex.theone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.mf.eod.uc.R;

/**
 * The start (README): the host's part of starting the app as Android would, under Robolectric. It
 * starts the manifest's launcher activity on a device with its SD card mounted, runs the main
 * looper (AsyncTasks on their own threads) until the welcome screen starts another activity or
 * shows a dialog, starts that activity with the intent it was given, and prints what was shown.
 * Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity welcome = start(launch);
		String shown = "";
		Intent next = null;
		// The loop stops at the first started activity or dialog, or after 600 ticks. Each tick
		// advances the looper 100 ms and sleeps 20 ms of real time, so the limit is 60 s of looper
		// time and at least 12 s of wall time.
		for (int tick = 0; next == null && ShadowAlertDialog.getLatestAlertDialog() == null && tick < 600; tick++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real pause lets the asset tasks, running on their own threads here, make
			// progress between looper steps.
			Thread.sleep(20);
			TextView status = welcome.findViewById(R.id.assetsStatusText);
			if (!shown.equals(status.getText().toString())) {
				shown = status.getText().toString();
				System.out.println("status text: " + shown);
			}
			// This call pops the intent from the queue; null keeps the loop going.
			next = shadowOf(welcome).getNextStartedActivity();
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
			return;
		}
		System.out.println("started " + next.getComponent().getClassName() + " with needCoverVersionToCCUserDefault="
				+ next.getBooleanExtra("needCoverVersionToCCUserDefault", false));
		Activity game = start(next);
		// The content view's first child is taken as the game's frame. GONE and INVISIBLE children
		// both print as hidden.
		ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < frame.getChildCount(); i++) {
			View child = frame.getChildAt(i);
			System.out.println("  " + child.getClass().getSimpleName() + " id " + child.getId()
					+ (child.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
		}
	}

	/**
	 * Resolves the activity class by the intent's component name and runs it through setup
	 * (create, start, resume, visible). It throws ClassNotFoundException if that name cannot be
	 * loaded, and ClassCastException if the class is not an Activity.
	 */
	private static Activity start(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println(activity.getLocalClassName() + " created");
		return activity;
	}
}
