/*
 * Shows one download notification built from a caller's RemoteViews layout and keeps it current by
 * posting it again under the same id, which replaces the one on screen. The constructor gets the
 * NotificationManager and, on Android 8 and later, creates the channel. showNotification must run
 * before setContentIntent, showMessage or updateProgress, since it creates the views and
 * notification those methods change. cancel removes the notification by its id.
 */
package com.talrotec.kyystuapp.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.talrotec.kyystuapp.xuebayi.R;

/**
 * The update download's notification: a title and a progress bar in the given layout, posted
 * again after each change.
 */
public class NotificationHelper {

	private static final String CHANNEL_ID = "download";

	private final Context context;
	private final NotificationManager manager;
	private final int notificationId;
	private PendingIntent contentIntent;
	private RemoteViews views;
	public Notification notification;

	public NotificationHelper(Context context, PendingIntent contentIntent, int notificationId) {
		this.context = context;
		this.contentIntent = contentIntent;
		this.notificationId = notificationId;
		this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel whose id already exists is allowed, so every new helper can make
			// this call; low importance posts the frequent updates without sound.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
		}
	}

	public void showNotification(String tickerText, int layoutId) {
		// The layout must contain notification_title and notification_progress, and
		// notification_percent as well if updateProgress is used.
		views = new RemoteViews(context.getPackageName(), layoutId);
		views.setTextViewText(R.id.notification_title, tickerText);
		// Starts determinate at 0 of a maximum of 100.
		views.setProgressBar(R.id.notification_progress, 100, 0, false);
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		notification = builder.setSmallIcon(R.drawable.logo).setTicker(tickerText)
				.setContent(views).setContentIntent(contentIntent).setOngoing(true).build();
		manager.notify(notificationId, notification);
	}

	public void setContentIntent(PendingIntent intent) {
		contentIntent = intent;
		// Changes only the stored notification; the new intent shows from the next post by
		// showMessage or updateProgress.
		notification.contentIntent = intent;
	}

	public void showMessage(String message) {
		views.setTextViewText(R.id.notification_title, message);
		// Clearing the ongoing flag lets the user dismiss the final message.
		notification.flags &= ~Notification.FLAG_ONGOING_EVENT;
		manager.notify(notificationId, notification);
	}

	public void updateProgress(int percent) {
		views.setProgressBar(R.id.notification_progress, 100, percent, false);
		// For example, percent 42 fills the bar to 42 of 100 and shows "42%".
		views.setTextViewText(R.id.notification_percent, percent + "%");
		manager.notify(notificationId, notification);
	}

	public void cancel() {
		manager.cancel(notificationId);
	}
}
