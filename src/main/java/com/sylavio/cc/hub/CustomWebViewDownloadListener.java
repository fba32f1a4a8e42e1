/*
 * Hands a WebView download to whichever app opens the URL with ACTION_VIEW; only the URL is used.
 */
package com.sylavio.cc.hub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in a page is handed to the browser, which downloads it.
 */
public class CustomWebViewDownloadListener implements DownloadListener {
    private final Context context;

    public CustomWebViewDownloadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
