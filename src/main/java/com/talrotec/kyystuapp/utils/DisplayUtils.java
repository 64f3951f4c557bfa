/*
 * Converts between dp and pixels using a density read from the application's display metrics when
 * the singleton is first built. densityDpi and density are static, so all callers share one value.
 * The scale factor is densityDpi divided by 160, the baseline dpi.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.talrotec.kyystuapp.MainApplication;

public class DisplayUtils {

    private static final String TAG = DisplayUtils.class.getSimpleName();
    private static DisplayUtils instance;
    private static DisplayMetrics displayMetrics;

    public static synchronized DisplayUtils getInstance() {
        if (instance == null) {
            instance = new DisplayUtils();
        }
        return instance;
    }

    private static float densityDpi = 0;
    private static float density = 0;

    /**
     * If the application instance doesn't exist yet, nothing is read and density stays 0. Because
     * the singleton is never rebuilt, dpToPx then keeps returning 0.
     */
    private DisplayUtils() {
        if (MainApplication.getInstance() != null) {
            displayMetrics = MainApplication.getInstance().getResources().getDisplayMetrics();
            this.setDensityDpi(displayMetrics.densityDpi);
            density = this.getDensityDpi() / 160.0f;
        }
    }

    /**
     * @return Returns the densityDpi.
     */
    public float getDensityDpi() {
        return densityDpi;
    }

    /**
     * @param densityDpi The densityDpi to set.
     */
    public void setDensityDpi(float densityDpi) {
        DisplayUtils.densityDpi = densityDpi;
    }

    /**
     * DIP transformation to the pixel
     *
     * @param dpValue
     * @return Px
     */
    public int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at densityDpi 320 the
        // density is 2.0, and 10.3 dp gives (int) 21.1 = 21 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Pixel transformation to the DIP
     *
     * @param pxValue
     * @return Dip
     */
    public int pxToDp(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }


    @SuppressWarnings("deprecation")
    public static Display getDefaultDisplay() {
        WindowManager wm = (WindowManager) MainApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }


    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(" ");
        stringBuffer.append("dmDensityDpi:" + densityDpi);
        return stringBuffer.toString();
    }

}
