package com.sylavio.cc.activity;

/**
 * The credits page, a WebActivity whose bar back button steps back through the page history
 * before closing the screen.
 */
public class CreditActivity extends WebActivity {

    void onBackClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
