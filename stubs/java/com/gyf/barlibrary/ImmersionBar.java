/*
 * Stand-in for the ImmersionBar status-bar library (not served): with(activity).statusBarDarkFont
 * (dark, alpha).init() tints the activity's status bar (dark icons on a light bar, or a bar darkened
 * by alpha where dark icons are not available); destroy() forgets the activity.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class ImmersionBar {

    private final Activity activity;
    private boolean darkFont;
    private float alpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont, float alpha) {
        this.darkFont = darkFont;
        this.alpha = alpha;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (darkFont && Build.VERSION.SDK_INT >= 23) {
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.setStatusBarColor(Color.argb((int) (alpha * 255), 0, 0, 0));
        }
    }

    /**
     * Empty here, so nothing is released; the library's destroy clears the state it keeps for the
     * activity.
     */
    public void destroy() {
    }
}
