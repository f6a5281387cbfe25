/*
 * Sets up and drives the app for the tests. newProcess nulls the statics an earlier test left,
 * mounts the SD card and makes AsyncTasks run inline. launch builds the launcher activity, and
 * splashAndAssets advances the main looper past the splash and the asset step. game chains these
 * to build the game activity from the intent the welcome screen started. Every test calls
 * newProcess first, because the asset paths and singletons it clears would otherwise carry over
 * from the previous test.
 */
package com.meltavex.theone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.meltavex.theone.assets.AssetsManager;
import com.meltavex.theone.utils.MountViewManager;
import com.meltavex.theone.utils.NotificationScheduler;

/** Runs the app's screens in the tests the way Android joins them. */
public final class AppRun {
	private AppRun() {
	}

	/**
	 * A fresh start on a device with its SD card mounted. On a phone each test would be a new
	 * process, but the sandbox keeps the app's statics, so those an earlier test left are
	 * forgotten. AsyncTasks run where they are executed, so a test runs them to their end.
	 */
	public static void newProcess() throws ReflectiveOperationException {
		forget(AssetsManager.class, "assetsDir");
		forget(AssetsManager.class, "verifyXmlPath");
		forget(NotificationScheduler.class, "instance");
		forget(MountViewManager.class, "instance");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With a same-thread executor a task's background work runs inside execute itself, so
		// idling the main looper also takes every asset task to its end.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Class.forName(TheOneActivity.class.getName()); // its static block loads the native stand-in
		// Reading the call log once empties it, so a test later sees only the native calls made
		// after this point.
		NativeGame.calls();
	}

	/**
	 * Sets a static field back to null whether or not it is private; getDeclaredField throws if
	 * the name is not declared on that exact class.
	 */
	private static void forget(Class<?> owner, String name) throws ReflectiveOperationException {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	public static File localAssets() {
		return new File(Environment.getExternalStorageDirectory(), "meltavex/TheOne/assets");
	}

	/** Starts the manifest's launcher activity. */
	public static ActivityController<WelcomeActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(WelcomeActivity.class, intent).setup();
	}

	/** Runs the splash and the asset tasks; returns the intent that started the game, or null. */
	public static Intent splashAndAssets(WelcomeActivity welcome) {
		// Six seconds covers the three logos shown two seconds apart and then the inline asset
		// tasks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// getNextStartedActivity removes the intent from the shadow's queue, so it returns null if
		// the game was not started.
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** The welcome screen through to the game screen, started with the intent it was given. */
	public static ActivityController<TheOneActivity> game() {
		Intent intent = splashAndAssets(launch().get());
		return Robolectric.buildActivity(TheOneActivity.class, intent).setup();
	}
}
