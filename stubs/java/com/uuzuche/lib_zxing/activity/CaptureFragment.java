/*
 * Stand-in for the QR capture library's capture fragment (not served). It inflates the layout it is given, opens the camera while resumed and decodes each
 * preview frame (NV21, as the platform camera hands it) with zxing core: the first frame that holds
 * a QR code goes to the callback as text; with no camera the callback's failure method is called.
 */
package com.uuzuche.lib_zxing.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.camera.CameraManager;

public class CaptureFragment extends Fragment {

    private CodeUtils.AnalyzeCallback callback;

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments set through CodeUtils.setFragmentArgs, getArguments() is null and this
        // throws, where the library falls back to its own capture layout.
        return inflater.inflate(getArguments().getInt(CodeUtils.LAYOUT_ID), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Camera camera = CameraManager.get().open();
        if (camera == null) {
            if (callback != null) {
                callback.onAnalyzeFailed();
            }
            return;
        }
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                String text = decode(data, size.width, size.height);
                if (text != null && callback != null) {
                    // The bitmap is always null here, where the library passes the captured
                    // barcode image.
                    callback.onAnalyzeSuccess(null, text);
                }
            }
        });
        camera.startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        CameraManager.get().close();
    }

    /** The QR code's text in a luminance-first frame, or null when the frame holds none. */
    static String decode(byte[] frame, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        }
    }
}
