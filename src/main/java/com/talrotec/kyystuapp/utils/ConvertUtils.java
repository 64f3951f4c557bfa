/*
 * Native audio conversion bindings; the wavconvert library loads when the class is first
 * initialised.
 */
package com.talrotec.kyystuapp.utils;

public class ConvertUtils {
    public native String getLameVersion();
    public native void convert8kMp3(String source, String target);
    public void onProgress(int progress){};
    static {
        System.loadLibrary("wavconvert");
    }
}
