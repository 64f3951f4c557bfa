/* Stand-in for AndPermission (the served versions lack the onRequestPermissionsResult the app
 * calls): the result listener, onSucceed for the granted permissions, onFailed for the denied ones. */
package com.yanzhenjie.permission;

import java.util.List;

public interface PermissionListener {
    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
