/* Stand-in for a runtime-permission library (not served): the result listener, a() for the
 * granted permissions, b() for the denied ones. */
package com.j.b;

import java.util.List;

public interface f {
    void a(int requestCode, List<String> grantPermissions);

    void b(int requestCode, List<String> deniedPermissions);
}
