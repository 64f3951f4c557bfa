/*
 * Shows an update description as HTML in a WebView, or an empty-text view instead when the
 * description is blank. The download button hands the URL to DownloadServices and closes the
 * screen, and the cancel button only closes it.
 */
package com.talrotec.kyystuapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talrotec.kyystuapp.update.DownloadServices;
import com.talrotec.kyystuapp.utils.WebViewConfig;
import com.talrotec.kyystuapp.xuebayi.R;

public class NewVersionActivity extends BaseActivity {
    private String downloadUrl;
    private String description;
    private TextView emptyTextView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version_dialog);
        Intent intent = getIntent();
        if (intent != null) {
            downloadUrl = intent.getStringExtra("downloadUrl");
            description = intent.getStringExtra("description");
        }
        // A missing extra becomes an empty string, so the load and the blank check below get a
        // non-null value.
        if (description == null) {
            description = "";
        }

        emptyTextView = findViewById(R.id.textView);
        webView = findViewById(R.id.webview);

        // Removes any JavaScript interface registered under this name from the WebView.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        WebViewConfig.setupWebView(this, webView, null, null);
        webView.loadDataWithBaseURL("", description, "text/html", "UTF-8", null);
        // A description of only whitespace also counts as empty and shows the empty-text view.
        if (description == null || description.trim().length() == 0) {
            emptyTextView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        } else {
            emptyTextView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.cancel_btn) {
            finish();
        } else if (view.getId() == R.id.download_btn) {
            // The URL goes through a static field rather than the intent, so it is set before the
            // service starts.
            DownloadServices.downloadUrl = downloadUrl;
            startService(new Intent(this, DownloadServices.class));
            finish();
        }
    }
}
