/* Stand-in for AndPermission (the served versions lack the onRequestPermissionsResult the app
 * calls): a paused request; cancel() drops it, resume() goes on and asks the platform. */
package com.yanzhenjie.permission;

public interface Rationale {
    void cancel();

    void resume();
}
