package com.selvirel.video.qkdbase.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The in-app web page (route qkan://app/web_activity): loads the extra_web_url extra.
 */
public class WebActivity extends BaseActivity {
    public static final String EXTRA_WEB_URL = "extra_web_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this page, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_WEB_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
