/*
 * Downloads an update package in a background service and hands it to the system installer.
 * onStartCommand shows a notification, picks a file name from AppConfig.channelId, and starts a
 * DownloadThread that writes to external storage and posts codes to handler. handler turns those
 * codes into notification updates, and on the finish code it builds an install intent and stops
 * the service. The static downloadUrl must be set before the service starts, because both the
 * thread and the browser fallback read it.
 */
package com.talrotec.kyystuapp.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.xuebayi.R;

/**
 * 下载新版本安装包的服务
 *
 */
public class DownloadServices extends Service {
	public static String downloadUrl ;
	/**
	 * These must equal DownloadThread's codes, because handler switches on msg.what. Being
	 * negative, they never clash with progress values from 0 to 100.
	 */
	private static final int MSG_FINISHED = -2;
	private static final int MSG_ERROR = -1;
	String apkPath;
	NotificationHelper notifier;
	DownloadThread downloadThread ;
	private Intent placeholderIntent = null;
	private PendingIntent installPendingIntent = null;

	public DownloadServices() {
		Log.i("service", "DownloadServices1");
	}

	@Override
	public void onCreate() {
		Log.i("service", "onCreate");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.i("service", "onDestroy");
		//停止下载线程
		if (downloadThread != null) {
			// cancel only sets a flag, so the thread stops at its next read rather than at once.
			downloadThread.cancel();
		}
		stopSelf();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// make a default intent
			placeholderIntent = new Intent();
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, placeholderIntent, 0);

			// create the notifier
			notifier = new NotificationHelper(this, pendingIntent, 1);
			notifier.showNotification("开始下载", R.layout.notification);

			String fileName = "kyystuapp_kyy.apk";
			// channelId 0, 1 and 2 each pick a name; any other value keeps the initial one.
			if(AppConfig.channelId == 0)
			{
			    fileName = "kyystugd_hejiaoyu.apk";
			}
			else if(AppConfig.channelId == 1)
			{
				fileName = "kyystuapp_kyy.apk";
			}
			else if(AppConfig.channelId == 2)
			{
				fileName = "52tingshuo.apk";
			}

			apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + fileName;
			if(downloadThread!=null)
			{
			    try {
                    downloadThread.cancel();
                }catch (Exception ex){}
			}

			downloadThread = new DownloadThread(handler, downloadUrl, apkPath);
			new Thread(downloadThread).start();
		}
		catch (Exception ex)
		{
			// Any failure while preparing the download falls back to opening downloadUrl in a
			// browser. NEW_TASK is required because an activity started from a Service has no task
			// to join.
			ex.printStackTrace();
			//启动浏览器进行下载
			Uri uri = Uri.parse(downloadUrl);
			intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("service", "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i("service", "onBind");
		return null;
	}

	/**
	 * The handler is built on the main thread with that thread's Looper, so handleMessage runs
	 * there while DownloadThread posts from its worker.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_FINISHED:
					//下载完成，点击安装
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// getFile is non-null here because the thread sets completed before it sends
					// this code.
					Uri data = Uri.fromFile(downloadThread.getFile());
					// From API 24 a file URI passed to another app throws, so a FileProvider
					// content URI is used instead. Its authority must match the provider the app
					// declares.
					if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
						data = FileProvider.getUriForFile(MainApplication.getApplicationInstance(), getApplicationContext().getPackageName() + ".fileprovider", downloadThread.getFile());
					}
					intent.setDataAndType(data, "application/vnd.android.package-archive");
					installPendingIntent = PendingIntent.getActivity(DownloadServices.this, 0, intent, 0);
					notifier.setContentIntent(installPendingIntent);
					notifier.notification.defaults = Notification.DEFAULT_SOUND;
					notifier.showMessage("下载完成，请点击安装！");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(intent);
					notifier.cancel();
					stopSelf();
					break;
				case MSG_ERROR:
					notifier.showMessage("文件下载失败！");
					DownloadServices.this.stopSelf();
					break;
				default:
					Log.i("service", "default" + msg.what);
					notifier.updateProgress(msg.what);
					break;
			}
		}
	};

	/**
	 * 安装程序时，需要打开安装权限
	 */
	@RequiresApi(api = Build.VERSION_CODES.O)
	private void openUnknownSourcesSettings() {
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
