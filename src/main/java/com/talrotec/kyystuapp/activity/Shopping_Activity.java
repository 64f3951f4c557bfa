/*
 * Shows a web page inside the app, with a title bar taken from the page title and back and finish
 * buttons. onCreate sets up the WebView, appends an app tag and an access token to its user agent,
 * then loads the URL passed in the "url" extra. A WebViewClient keeps links on that URL's host
 * inside the view and sends other http links to an external app, while a WebChromeClient turns
 * JavaScript alerts into native dialogs. The back button and the hardware back key share one rule:
 * step back in web history, or close the screen when there is none.
 */
package com.talrotec.kyystuapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.talrotec.kyystuapp.AppConfig;
import com.talrotec.kyystuapp.MainApplication;
import com.talrotec.kyystuapp.xuebayi.R;
import com.talrotec.kyystuapp.data.UserSession;

public class Shopping_Activity extends BaseActivity{

	private WebView webView;
	private TextView titleView;

	private LinearLayout backButton;  //返回按钮
	private TextView     finishButton;//完成按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
		setContentView(R.layout.activity_shopping);
		backButton     = this.findViewById(R.id.ll_back);
		finishButton   = this.findViewById(R.id.tv_finish);
		webView        = this.findViewById(R.id.webview_shop);
		titleView      = this.findViewById(R.id.tv_title);

		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptEnabled(true);
		// Removes three named JavaScript interfaces before any page is loaded, so scripts on the
		// loaded pages cannot call them.
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");

		String originUa =  webView.getSettings().getUserAgentString();
		String token = "";
		// For channel 17 the token stays empty, so the user agent ends in "kyyAccessToken=" with
		// no value.
		if (AppConfig.channelId != 17) {
			token = UserSession.getInstance().getAccessToken();
		}
		// The page sees the original agent plus "; xbystuapp/<version name>
		// kyyAccessToken=<token>", so version name "1.2" with token "abc" appends "; xbystuapp/1.2
		// kyyAccessToken=abc".
		String ua = originUa + "; xbystuapp/" + MainApplication.getApplicationInstance().getVersionName() + " kyyAccessToken=" + token;
		webView.getSettings().setUserAgentString(ua);

		Intent intent=getIntent();
		// Final so the anonymous WebViewClient can compare each link's host with this starting
		// URL's host.
		final String url = intent.getStringExtra("url");
		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				// Any certificate error stops the load, so the page is not shown.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// Only the shop's own host gets the user agent with the access token; other sites open in the browser.
				if (link.startsWith("http") && TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(url).getHost()))
				{
					view.loadUrl(link);
				} else if (link.startsWith("http")) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}

				// Returning true in every case means the WebView never follows a link on its own,
				// so a link not starting with "http" is neither loaded nor handed to another app.
				return true;
			}


			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The title bar follows the page title after each finished load, including pages
				// reached by going back.
				titleView.setText(view.getTitle());

			}

		});

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{	
				AlertDialog.Builder builder = new AlertDialog.Builder(Shopping_Activity.this);
				builder.setTitle("温馨提示");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						result.cancel();
					}
				});

				// The dialog cannot be dismissed by back or an outside touch; only OK closes it,
				// and that handler settles the JsResult the page's script is waiting on.
				builder.setCancelable(false);
				builder.create().show();
				// True tells the WebView the alert is handled here, so it shows no dialog of its
				// own.
				return true;
			};

		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});

		finishButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public String getPageName() {
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			// The back key is consumed in both branches, so the system never handles it itself.
			case KeyEvent.KEYCODE_BACK:
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}

				result = true;
				break;

			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ImmersionBar.with(this).destroy();
	}
}
