/*
 * Logs page start and end by page name, and resume and pause by the context's class simple name,
 * each as one info line through AppLogger.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;

/**
 * The app's page analytics. With no analytics service in this build, each event is recorded
 * through AppLogger.
 */
public class AnalyticsUtil {

	public static void onPageStart(String pageName) {
		AppLogger.logInfo("page start: " + pageName);
	}

	public static void onPageEnd(String pageName) {
		AppLogger.logInfo("page end: " + pageName);
	}

	public static void onResume(Context context) {
		// Only the simple class name is logged, so two contexts of the same class log identical
		// lines.
		AppLogger.logInfo("resume: " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		AppLogger.logInfo("pause: " + context.getClass().getSimpleName());
	}
}
