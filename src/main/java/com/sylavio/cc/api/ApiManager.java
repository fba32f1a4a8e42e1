package com.sylavio.cc.api;

/**
 * Called when the main screen closes the app.
 */
public class ApiManager {

    /** ApiClient keeps no connection open between requests: nothing to release. */
    public static void release() {
    }
}
