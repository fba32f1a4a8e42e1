/*
 * Writes each message to Android logcat under one fixed tag, at the level set by the method
 * called: log writes at verbose level, and json writes at debug level with no formatting. isDebug
 * only reports the build's debug flag.
 */
package com.sylavio.cc.util;

import android.util.Log;

import com.sylavio.cc.BuildConfig;

/**
 * The app's log: every message goes to logcat under one tag.
 */
public class Logger {

    private static final String TAG = "sylavio";

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text "null", so logcat always gets a
        // string.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }
}
