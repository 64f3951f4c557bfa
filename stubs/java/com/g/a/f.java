/* Stand-in for an obfuscated debug logger (not served): f.a(Object) writes the object to the log. */
package com.g.a;

import android.util.Log;

public class f {
    public static void a(Object message) {
        Log.d("f", String.valueOf(message));
    }
}
