/* Stand-in for a school-platform authorisation SDK (not served): the response types, b is the code. */
package com.c.b.a;

public class b_2 {
    public enum a_2 {
        AHTHORIZE(1);

        public final int b;

        a_2(int code) {
            b = code;
        }
    }
}
