/*
 * Opens a web page in a WebView screen. Callers start it through openWebview or start, which pass
 * the url and title as intent extras. onCreate reads those extras back, sets the title, configures
 * the WebView and loads the url.
 */
package com.sylavio.cc.activity.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.MyBasicActivity;
import com.sylavio.cc.hub.CustomWebViewDownloadListener;
import com.sylavio.cc.hub.OpenBrowserWebViewClient;

/**
 * Shows the page of the "url" extra under the "title" extra.
 */
public class WebRedirectActivity extends MyBasicActivity {

    public static void openWebview(Context context, String url, String title) {
        // The extras "url" and "title" are the keys onCreate reads back.
        Intent intent = new Intent(context, WebRedirectActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * from names the screen that opens the page; the page gets no title of its own.
     */
    public static void start(Context context, String url, String from) {
        openWebview(context, url, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_redirect);
        // When started through start, the title extra is null.
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web);
        // The client, download listener and JavaScript setting are applied before loadUrl, so the
        // first load already goes through them.
        webView.setWebViewClient(new OpenBrowserWebViewClient(false));
        webView.setDownloadListener(new CustomWebViewDownloadListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
