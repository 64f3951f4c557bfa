/*
 * Besides start-up, runs two app-wide features whose state lives on this single object. One is an
 * eye-protection reminder: a Runnable on a main-looper Handler that reposts itself, and that
 * screens pause and resume through two broadcasts. The other is a night-mode overlay window, added
 * to or removed from the WindowManager. Both features read their switches from SettingsPrefs.
 */
package com.talrotec.kyystuapp;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrotec.kyystuapp.utils.AppLogger;
import com.talrotec.kyystuapp.utils.CrashHandler;
import com.talrotec.kyystuapp.utils.SettingsPrefs;

/**
 * The application: the one instance that the code reaches through getInstance(), and the start-up
 * of the crash handler, the image loader and the log settings.
 */
public class MainApplication extends Application {

	/**
	 * Set in onCreate; getInstance() and getApplicationInstance() return null before that.
	 */
	private static MainApplication instance;

	/**
	 * Uses the main looper, so the toast runs on the UI thread and every start, stop and check
	 * acts on the one queue.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Seconds of use before the eye-protection reminder. */
	private int protectEyeTime = 20 * 60;
	private View nightOverlay;
	private final Runnable protectEyeReminder = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(MainApplication.this, "您已连续使用" + (protectEyeTime / 60) + "分钟，请休息一下眼睛", Toast.LENGTH_LONG).show();
			// Reposting itself makes the reminder repeat. With 1200 seconds the toast shows 20
			// minutes, and the next one comes 1,200,000 ms later. The minutes use integer
			// division, so 90 seconds shows 1.
			handler.postDelayed(this, protectEyeTime * 1000L);
		}
	};

	/** The screens' idle and back broadcasts: protect_eye_stop pauses the count, protect_eye_start resumes it while protection is on. */
	private final BroadcastReceiver protectEyeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than protect_eye_stop restarts the count, but only when
			// IS_PROTECT_EYE (default true) is on and no reminder is pending. This way, repeated
			// start broadcasts do not push the reminder back.
			if ("protect_eye_stop".equals(intent.getAction())) {
				stopProtectEyeTimer();
			} else if (SettingsPrefs.readBoolean(context, "IS_PROTECT_EYE", true) && !handler.hasCallbacks(protectEyeReminder)) {
				startProtectEyeTimer();
			}
		}
	};

	public static MainApplication getInstance() {
		return instance;
	}

	public static MainApplication getApplicationInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the rest of start-up, so code run from it can already reach getInstance().
		instance = this;
		CrashHandler.getInstance().init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		AppLogger.loadLogSettings();
		IntentFilter protectEye = new IntentFilter("protect_eye_stop");
		protectEye.addAction("protect_eye_start");
		registerReceiver(protectEyeReceiver, protectEye);
	}

	/** Takes effect from the next start of the timer, or at once while it runs. */
	public void setProtectEyeTime(int seconds) {
		protectEyeTime = seconds;
		// A stopped timer stays stopped; a running one restarts its countdown from now with the
		// new length.
		if (handler.hasCallbacks(protectEyeReminder)) {
			startProtectEyeTimer();
		}
	}

	/** Reminds the user to rest every protectEyeTime seconds. */
	public void startProtectEyeTimer() {
		// Removing first keeps at most one reminder pending and makes every start a fresh, full
		// countdown.
		handler.removeCallbacks(protectEyeReminder);
		handler.postDelayed(protectEyeReminder, protectEyeTime * 1000L);
	}

	public void stopProtectEyeTimer() {
		handler.removeCallbacks(protectEyeReminder);
	}

	/** Dims the screen with an overlay while the saved IS_NIGHT_MODE setting is on, and removes it when off. */
	public void applyNightMode() {
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		boolean night = SettingsPrefs.readBoolean(this, "IS_NIGHT_MODE", false);
		// nightOverlay is non-null exactly while the overlay is added, which keeps repeated calls
		// from adding or removing it twice.
		if (night && nightOverlay == null) {
			nightOverlay = new View(this);
			// Black at alpha 0x80, about half of 0xFF, so the screen shows through dimmed.
			nightOverlay.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
			// TYPE_APPLICATION_OVERLAY is used from API 26 and TYPE_SYSTEM_ALERT before it; adding
			// either window needs the overlay permission.
			int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			wm.addView(nightOverlay, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT));
		} else if (!night && nightOverlay != null) {
			wm.removeView(nightOverlay);
			nightOverlay = null;
		}
	}

	/** The package's version name, or "" when the package manager does not know it. */
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** This device's id: the platform's ANDROID_ID, or, where it has none, an id made once and kept. */
	public String getDeviceId2() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null) {
			id = SettingsPrefs.readString(this, "_SETTING_DEVICE_ID", null);
			if (id == null) {
				// A random UUID without dashes, 32 hex characters, saved so that every later call
				// returns the same id.
				id = java.util.UUID.randomUUID().toString().replace("-", "");
				SettingsPrefs.writeString(this, "_SETTING_DEVICE_ID", id);
			}
		}
		return id;
	}
}
