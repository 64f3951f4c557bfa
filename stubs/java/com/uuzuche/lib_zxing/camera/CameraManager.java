/*
 * Stand-in for the QR capture library's camera manager (not served). The camera is a device: get()
 * is the one manager, open() takes the platform camera, getCamera() hands it out (ScanActivity
 * turns the torch on and off through it), close() releases it.
 */
package com.uuzuche.lib_zxing.camera;

import android.hardware.Camera;

public class CameraManager {

    private static final CameraManager instance = new CameraManager();
    private Camera camera;

    public static CameraManager get() {
        return instance;
    }

    /** Opens the back camera; null when the device has none. */
    public Camera open() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
        }
        return camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public void close() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
}
