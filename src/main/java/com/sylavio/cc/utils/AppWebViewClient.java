package com.sylavio.cc.utils;

import com.sylavio.cc.hub.OpenBrowserWebViewClient;

/**
 * Keeps web links inside the web view and hands a link of any other scheme to the app that views it.
 */
public class AppWebViewClient extends OpenBrowserWebViewClient {

    public AppWebViewClient(boolean openApps) {
        super(false);
    }
}
