/*
 * Posts a reminder notification and then stops itself. onCreate shows the notification, whose tap
 * opens WelcomeActivity, and starts a thread running NoticeWorker. That worker waits about five
 * seconds and then calls stopSelf.
 */
package com.meltavex.theone.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.mf.eod.uc.R;
import com.meltavex.theone.WelcomeActivity;

/**
 * 通知服务
 * 
 * 
 */
public class NoticeService extends Service {

	/**
	 * Also serves as the lock that NoticeWorker waits on.
	 */
	final IBinder binder = new NoticeBinder(this);
	private NotificationManager notificationManager;
	private Runnable worker = null;

	public NoticeService() {
		super();
		this.worker = new NoticeWorker(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void onCreate() {
		super.onCreate();

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		CharSequence text = getText(R.string.notice_play_again);
		Notification notification = new Notification(R.drawable.icon, text,
				System.currentTimeMillis());

		Intent intent = new Intent(this, WelcomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, getText(R.string.app_name), text,
				contentIntent);
		// This assignment replaces any other flags; auto-cancel removes the notification when it
		// is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// The string resource id doubles as the notification id, so each new post replaces the
		// previous one.
		notificationManager.notify(R.string.notice_play_again, notification);
		(new Thread(null, worker, "NoticeService's")).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("NoticeService", "NoticeService has destroyed");
	}
}
