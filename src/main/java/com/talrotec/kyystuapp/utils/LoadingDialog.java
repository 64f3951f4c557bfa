/*
 * Holds at most one ProgressDialog in a process-wide singleton; every show first dismisses the one
 * before, and both dismiss forms clear the field.
 */
package com.talrotec.kyystuapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one modal wait dialog: showing it again replaces the one shown before.
 */
public class LoadingDialog {

	private static final LoadingDialog instance = new LoadingDialog();
	private ProgressDialog dialog;

	public static LoadingDialog getInstance() {
		return instance;
	}

	public void show(Context context, String message) {
		show(context, null, message, true);
	}

	public void show(Context context, String title, String message) {
		show(context, title, message, true);
	}

	public void show(Context context, String title, String message, boolean cancelable) {
		// Without this the old dialog would stay on screen with no reference left to close it.
		dismiss();
		// Indeterminate, so it shows a spinner rather than a progress value.
		dialog = ProgressDialog.show(context, title, message, true, cancelable);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog is not showing, so one already closed by the user is not
		// kept.
		dialog = null;
	}

	/** Dismisses the dialog unless that activity is already finishing. */
	public void dismiss(Activity activity) {
		// For a null or finishing activity nothing happens and the field keeps its dialog.
		if (activity != null && !activity.isFinishing()) {
			dismiss();
		}
	}
}
