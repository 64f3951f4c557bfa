/*
 * Stand-in for the QR capture library's camera manager (not served; its obfuscated name is the one
 * the app calls). The camera is a device: a() is the one manager, open() takes the platform camera,
 * h() hands it out (ScanActivity turns the torch on and off through it), close() releases it.
 */
package com.uuzuche.lib_zxing.a;

import android.hardware.Camera;

public class d {

    private static final d instance = new d();
    private Camera camera;

    public static d a() {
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

    public Camera h() {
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
