/*
 * Stand-in for the WeChat SDK's factory (not served): a billing stand-in. Its API answers that
 * WeChat is not installed and sends no request; only a test's own call to setInstalledForTest
 * changes that.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static boolean installed;

    public static void setInstalledForTest(boolean isInstalled) {
        installed = isInstalled;
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public int getWXAppSupportAPI() {
                return installed ? 570425345 : 0;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return installed;
            }
        };
    }
}
