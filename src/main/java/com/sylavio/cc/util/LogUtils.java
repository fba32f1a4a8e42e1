package com.sylavio.cc.util;

/**
 * The app log under the name this screen family calls; hands on to Logger.
 */
public class LogUtils {

    public static void log(String msg) {
        Logger.log(msg);
    }
}
