/* Stand-in for AndPermission (the served versions lack the onRequestPermissionsResult the app
 * calls): told to explain before asking again. */
package com.yanzhenjie.permission;

public interface RationaleListener {
    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
