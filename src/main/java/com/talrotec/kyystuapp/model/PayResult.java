/*
 * Splits a raw payment result string into its status and result values, skipping every other part.
 */
package com.talrotec.kyystuapp.model;

import android.text.TextUtils;

/**
 * The Alipay result string, resultStatus={..};result={..};memo={..}: its status and result.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    /**
     * Null or empty input leaves both fields null. Each ';'-separated part is matched by prefix,
     * and resultStatus is tested first because it also starts with "result". When a key repeats,
     * its last occurrence wins.
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    /**
     * Cuts from just after key={ up to the last }, so resultStatus={abc} gives abc and any inner
     * braces survive; with no } at all, substring throws.
     */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        return part.substring(prefix.length(), part.lastIndexOf("}"));
    }
}
