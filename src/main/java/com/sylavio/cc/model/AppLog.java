package com.sylavio.cc.model;

import com.sylavio.cc.util.Logger;

/**
 * The app's log (util.Logger) under the name the older classes use.
 */
public class AppLog {

    public static void i(String msg) {
        Logger.info(msg);
    }
}
