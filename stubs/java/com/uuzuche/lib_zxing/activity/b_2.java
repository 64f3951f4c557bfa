/*
 * Stand-in for the QR capture library's code utilities (not served; obfuscated names as the app
 * calls them): a(fragment, layoutId) gives the capture fragment its layout, and a_2 is the analyze
 * callback, told the decoded text (a(bitmap, text)) or that scanning failed (a()).
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class b_2 {

    static final String LAYOUT_ID = "layout_id";

    public interface a_2 {
        void a(android.graphics.Bitmap bitmap, String text);

        void a();
    }

    public static void a(Fragment fragment, int layoutId) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }
}
