/*
 * Stand-in for the QR capture library's code utilities (not served): setFragmentArgs(fragment,
 * layoutId) gives the capture fragment its layout, and AnalyzeCallback is told the decoded text
 * (onAnalyzeSuccess) or that scanning failed (onAnalyzeFailed).
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;

public class CodeUtils {

    static final String LAYOUT_ID = "layout_id";

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(android.graphics.Bitmap bitmap, String text);

        void onAnalyzeFailed();
    }

    public static void setFragmentArgs(CaptureFragment fragment, int layoutId) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT_ID, layoutId);
        fragment.setArguments(args);
    }
}
