package com.sylavio.cc.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web links inside the web view. With openApps set, a link of any other scheme is handed to
 * the app that views it.
 */
public class AppWebViewClient extends WebViewClient {
    private final boolean openApps;

    public AppWebViewClient(boolean openApps) {
        this.openApps = openApps;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://") || !openApps) {
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
