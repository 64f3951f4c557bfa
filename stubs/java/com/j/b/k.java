/* Stand-in for a runtime-permission library (not served): a paused request; a() cancels it,
 * b() goes on and asks the platform. */
package com.j.b;

public interface k {
    void a();

    void b();
}
