package com.sylavio.cc.util;

/**
 * Another name of {@link Logger}.
 */
public class LogUtil {

    public static void log(String msg) {
        Logger.log(msg);
    }
}
