/*
 * Stand-in for the WeChat SDK's factory (not served): a billing stand-in. Its API answers that
 * WeChat is not installed and sends no request; only a test's own calls to setInstalledForTest and
 * setPayResultForTest change that. Once installed, a pay request is answered, as WeChat does, by
 * starting the app's wxapi.WXPayEntryActivity with the result (unpaid, -2, unless a test set
 * another), which handleIntent hands to the activity's handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static boolean installed;
    private static int payResult = -2;

    public static void setInstalledForTest(boolean isInstalled) {
        installed = isInstalled;
    }

    public static void setPayResultForTest(int errCode) {
        payResult = errCode;
    }

    /**
     * appId and checkSignature go unused here, as does the id given to registerApp, which the SDK
     * registers with WeChat.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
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
                if (installed) {
                    context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                            .putExtra(ERR_CODE, payResult).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                return installed;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only this stub's own extra is read, so an intent WeChat itself sends gets false
                // here; the SDK reads the response WeChat packs into it.
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
