/*
 * sp2px multiplies by scaledDensity and adds 0.5 before the int cast: 13 sp at 1.5 gives 20.
 */
package com.talrotec.kyystuapp.widget.myRecyclerView;

import android.content.Context;

public class ScreenUtil {

    /** Scaled pixels to pixels, with the screen's font scale. */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
