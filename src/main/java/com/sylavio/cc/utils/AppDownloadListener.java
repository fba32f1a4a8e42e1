package com.sylavio.cc.utils;

import android.content.Context;

import com.sylavio.cc.hub.CustomWebViewDownloadListener;

/**
 * The web view download listener under the name the goods detail uses.
 */
public class AppDownloadListener extends CustomWebViewDownloadListener {

    public AppDownloadListener(Context context) {
        super(context);
    }
}
