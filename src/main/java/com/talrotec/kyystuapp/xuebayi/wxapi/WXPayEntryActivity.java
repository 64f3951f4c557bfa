/*
 * Shows no layout: onCreate and onNewIntent both hand the incoming intent to the WeChat API, which
 * calls onResp, and onResp sends the broadcast and closes the activity. The API is created with
 * WxConfig.appId, so that value must be set before WeChat starts this activity.
 */
package com.talrotec.kyystuapp.xuebayi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.wxapi.WxConfig;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The WeChat SDK hands a pay result to wxapi.WXPayEntryActivity; it goes on to the home page as
 * the buyAction broadcast with the response's errCode (0 paid, -1 failed, -2 cancelled).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, WxConfig.appId, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes later getIntent calls return the newest intent.
		setIntent(intent);
		// api was set in onCreate, which runs before any onNewIntent of the same instance.
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(AppConfig.buyAction);
		intent.putExtra("errCode", resp.errCode);
		sendBroadcast(intent);
		// Closes right after the broadcast, so the activity does not stay on screen.
		finish();
	}
}
