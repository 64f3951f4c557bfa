/* Stand-in for a school-platform authorisation SDK (not served): the authorisation response, with
 * its error code d, error text e and success text f. */
package com.c.b.a;

public class j {
    public static class b_2 extends d {
        public String d;
        public String e;
        public String f;

        @Override
        public int a() {
            return com.c.b.a.b_2.a_2.AHTHORIZE.b;
        }
    }
}
