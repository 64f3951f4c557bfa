/*
 * Subclasses the Umeng library's WXCallbackActivity without adding or overriding anything.
 */
package com.talrotec.kyystuapp.guangxi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
