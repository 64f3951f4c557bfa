/*
 * Sits between a WebView and an optional wrapped WebViewClient. Only the four overridden callbacks
 * reach the wrapped client; any other callback gets WebViewClient's own behaviour. On page start
 * and finish the listener is told first, then the wrapped client, and either may be null.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrotec.kyystuapp.listener.PlaybackListener;

/**
 * The home page's WebViewClient. sms: and tel: links open the phone's own app; page start and
 * finish go to the listener; everything else goes to the wrapped client.
 */
public class SmsInterceptWebClient extends WebViewClient {

	private final Context context;
	private final PlaybackListener listener;
	private final WebViewClient wrapped;

	public SmsInterceptWebClient(Context context, PlaybackListener listener, WebViewClient wrapped) {
		this.context = context;
		this.listener = listener;
		this.wrapped = wrapped;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The prefix test is case-sensitive, so "SMS:" is not caught; returning true stops the
		// WebView loading the link itself.
		if (url.startsWith("sms:") || url.startsWith("tel:")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Needed because the context may not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return true;
		}
		// With no wrapped client, false lets the WebView load the URL.
		return wrapped != null && wrapped.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (listener != null) {
			listener.onLoadStart();
		}
		if (wrapped != null) {
			wrapped.onPageStarted(view, url, favicon);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (listener != null) {
			listener.onLoadFinish();
		}
		if (wrapped != null) {
			wrapped.onPageFinished(view, url);
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		if (wrapped != null) {
			wrapped.onReceivedSslError(view, handler, error);
		} else {
			// With no wrapped client the load with the certificate error is refused.
			handler.cancel();
		}
	}
}
