/*
 * Applies one fixed set of WebView settings: JavaScript, DOM storage and file access on, zoom off.
 * It then installs an SmsInterceptWebClient wrapping the given client, plus a WebChromeHandler,
 * both receiving the listener.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrotec.kyystuapp.listener.PlaybackListener;

public class WebViewConfig {

	public static void setupWebView(Context ctx, WebView webView, PlaybackListener listener, WebViewClient webViewClient){
		WebSettings ws = webView.getSettings();
		ws.setAllowFileAccess(true);  
		ws.setSavePassword(false);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);  
		ws.setBuiltInZoomControls(false);  
		ws.setSupportZoom(false);  
		ws.setJavaScriptCanOpenWindowsAutomatically(true); 
		ws.setDomStorageEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); 
		// Passing true also removes disk cache files, so every setup starts uncached.
		webView.clearCache(true);
		webView.setWebViewClient(new SmsInterceptWebClient(ctx, listener, webViewClient));
		webView.setWebChromeClient(new WebChromeHandler(ctx, listener));
	}

	
}
