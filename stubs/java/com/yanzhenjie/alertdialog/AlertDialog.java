/* Stand-in for AndPermission's dialog library, kept beside the AndPermission stand-in (the served
 * one hides a button whose text is empty, and the splash gives its buttons none):
 * newBuilder(context) builds the dialog; the builder sets its title, message and buttons, and
 * show() shows it. */
package com.yanzhenjie.alertdialog;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final android.app.AlertDialog.Builder builder;

        private Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context).setCancelable(false);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            // An empty text gets a default label here, so the button still shows, where the
            // library hides it.
            builder.setPositiveButton(text.isEmpty() ? "确定" : text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text.isEmpty() ? "取消" : text, listener);
            return this;
        }

        public void show() {
            builder.show();
        }
    }
}
