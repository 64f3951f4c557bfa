/*
 * Starts the system's package install screen for an APK file.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class InstallUtils {

	/** Opens the package installer on the APK, through the app's FileProvider from Android 7 on. */
	public static void installApk(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri data = Uri.fromFile(apk);
		if (Build.VERSION.SDK_INT >= 24) {
			// From API 24 a file URI handed to another app throws, so a content URI from the
			// provider with authority package name plus ".fileprovider" is used; that provider
			// must be declared under this authority.
			data = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
		}
		intent.setDataAndType(data, "application/vnd.android.package-archive");
		// NEW_TASK lets a context that is not an Activity start the installer.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Lets the installer read the content URI without a storage permission of its own.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
