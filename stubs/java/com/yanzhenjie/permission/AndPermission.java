/*
 * Stand-in for AndPermission, the runtime-permission library (its served versions lack the
 * onRequestPermissionsResult the app calls), built on the platform's own permission calls:
 * has-permission checks through checkSelfPermission, a request through requestPermissions (after
 * the rationale listener, if any permission wants one), the result handed to the
 * PermissionListener, and the dialog that sends the user to the settings.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class AndPermission {

    /** Whether every one of the permissions is granted. */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            // Context.checkSelfPermission exists only from API 23 and nothing here checks the
            // version; the library answers granted below Android 6.0 without asking.
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether any denied permission is denied for good (the platform shows no rationale for it). */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String p : deniedPermissions) {
            if (!activity.shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /** Hands the platform's result to the listener: granted ones to onSucceed, denied ones to onFailed. */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (denied.isEmpty()) {
            listener.onSucceed(requestCode, granted);
        } else {
            listener.onFailed(requestCode, denied);
        }
    }

    public static SettingDialog defaultSettingDialog(Activity activity, int requestCode) {
        return new SettingDialog(activity, requestCode);
    }

    public static class Request {
        private final Activity activity;
        private int requestCode;
        private RationaleListener rationale;
        private String[] permissions = new String[0];

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request rationale(RationaleListener rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Starts the request. */
        public void send() {
            // Every listed permission is asked for, granted or not; the library asks only for the
            // denied ones and reports success at once when there are none.
            if (rationale != null) {
                for (String p : permissions) {
                    if (activity.shouldShowRequestPermissionRationale(p)) {
                        rationale.showRequestPermissionRationale(requestCode, new Rationale() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void resume() {
                                Request.this.resume();
                            }
                        });
                        return;
                    }
                }
            }
            resume();
        }

        /** Goes on with the request. */
        void resume() {
            activity.requestPermissions(permissions, requestCode);
        }

    }

    /** The dialog that sends the user to the app's settings page. */
    public static class SettingDialog {
        private final Activity activity;
        private final int requestCode;
        private final AlertDialog.Builder builder;

        SettingDialog(Activity activity, int requestCode) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.builder = new AlertDialog.Builder(activity).setCancelable(false);
        }

        public SettingDialog setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public SettingDialog setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public SettingDialog setPositiveButton(String positiveText) {
            builder.setPositiveButton(positiveText.isEmpty() ? "去设置" : positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, requestCode);
                }
            });
            return this;
        }

        public SettingDialog setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(negativeText.isEmpty() ? "取消" : negativeText, listener);
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}
