/*
 * Schedules and cancels a daily alarm that starts NoticeService. createInstance builds the single
 * instance from the activity, fetching the alarm manager and a service PendingIntent once. As a
 * result, scheduleDaily and cancelDaily target the same intent.
 */
package com.meltavex.theone.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.meltavex.theone.TheOneActivity;

/**
 * 
 * 通知计划器
 *
 */


public final class NotificationScheduler {

	private static NotificationScheduler instance;
	private AlarmManager alarmManager;
	private TheOneActivity act;
	private PendingIntent pendingIntent;

	private NotificationScheduler(TheOneActivity act) {
		super();
		this.act = act;
		alarmManager = (AlarmManager) act.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(act, NoticeService.class);
		pendingIntent = PendingIntent.getService(act, 0, intent, 0);
	}

	public final static NotificationScheduler getInstance() {
		// Returns null until createInstance has run.
		return instance;
	}

	public final static NotificationScheduler createInstance(TheOneActivity act) {
		if (instance == null) {
			// Later createInstance calls return the existing instance and ignore their argument.
			instance = new NotificationScheduler(act);
		}
		return instance;
	}

	public void scheduleDaily() {
		boolean isOpen = JNIUtil.isOpenNoticeNative();
		if (isOpen) {
			// Only when native code reports notices enabled: the alarm first fires one day from
			// now, then every day, waking the device if it is asleep.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
					pendingIntent);
			Log.d("GameCenter", "addNotification---");
		}
	}

	public void cancelDaily() {
		alarmManager.cancel(pendingIntent);
		Log.d("GameCenter", "cancelNotification---");
	}
}
