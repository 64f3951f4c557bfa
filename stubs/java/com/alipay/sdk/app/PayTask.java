/*
 * Stand-in for the Alipay SDK's pay task (not served): a billing stand-in. pay answers the result
 * string of a payment the user cancelled (resultStatus 6001), never a paid one; only a test's own
 * call to setResultForTest changes the answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String result = "resultStatus={6001};result={};memo={用户中途取消}";

    public static void setResultForTest(String rawResult) {
        result = rawResult;
    }

    public PayTask(Activity activity) {
    }

    /**
     * Ignores both arguments and returns the fixed string; Alipay's pay runs the payment.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return result;
    }
}
