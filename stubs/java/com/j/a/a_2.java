/* Stand-in for a runtime-permission library's dialog (not served; obfuscated names as the app
 * calls them): a(context) builds it; a/b set title and message, a/b with a listener the positive
 * and negative buttons, c() shows it. */
package com.j.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class a_2 {

    private final AlertDialog.Builder builder;

    private a_2(Context context) {
        builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public a_2 a(String title) {
        builder.setTitle(title);
        return this;
    }

    public a_2 b(String message) {
        builder.setMessage(message);
        return this;
    }

    public a_2 a(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text.isEmpty() ? "确定" : text, listener);
        return this;
    }

    public a_2 b(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text.isEmpty() ? "取消" : text, listener);
        return this;
    }

    public void c() {
        builder.show();
    }
}
