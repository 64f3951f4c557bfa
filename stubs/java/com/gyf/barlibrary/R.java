/* Stand-in for the ImmersionBar library's resource ids (not served): the one id the app reads. */
package com.gyf.barlibrary;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f0f0001;
    }
}
