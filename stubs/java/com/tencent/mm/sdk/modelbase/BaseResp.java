/* Stand-in for the WeChat SDK's response (not served): the result code the app reads. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
