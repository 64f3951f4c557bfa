/* Stand-in for a school-platform authorisation SDK (not served): a response, a() is its type. */
package com.c.b.a;

public abstract class d {
    public abstract int a();
}
