/* Stand-in for a school-platform authorisation SDK (not served): the response handler type. */
package com.c.b.a;

public interface g {
    void a(d response);
}
