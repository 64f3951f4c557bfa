/* Stand-in for a school-platform authorisation SDK (not served): the SDK's helper type. */
package com.c.b.a;

public class f {
}
