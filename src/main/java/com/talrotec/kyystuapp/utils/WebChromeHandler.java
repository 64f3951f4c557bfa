/*
 * Passes each progress value from the WebView to the PlaybackListener as it arrives, and does
 * nothing when no listener was given.
 */
package com.talrotec.kyystuapp.utils;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talrotec.kyystuapp.listener.PlaybackListener;

/**
 * The home page's WebChromeClient: hands the loading progress (0 to 100) to the listener.
 */
public class WebChromeHandler extends WebChromeClient {

	private final PlaybackListener listener;

	public WebChromeHandler(Context context, PlaybackListener listener) {
		this.listener = listener;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// With a null listener progress is dropped.
		if (listener != null) {
			listener.onLoadProgress(newProgress);
		}
	}
}
