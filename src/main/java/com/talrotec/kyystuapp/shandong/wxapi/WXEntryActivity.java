/*
 * Inherits the sharing library's callback activity unchanged, adding no behaviour of its own.
 */
package com.talrotec.kyystuapp.shandong.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
