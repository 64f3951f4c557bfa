/* Stand-in for a runtime-permission library (not served): told to explain before asking again. */
package com.j.b;

public interface m {
    void a(int requestCode, k request);
}
