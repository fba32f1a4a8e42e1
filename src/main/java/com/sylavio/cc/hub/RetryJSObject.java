package com.sylavio.cc.hub;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Lets a page's error screen ask for a reload: WebViewLoad.retry().
 */
public class RetryJSObject {
    private final WebView webView;

    public RetryJSObject(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void retry() {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }
}
