/*
 * Formats epoch milliseconds with a date pattern by handing on to util.DateUtils.
 */
package com.sylavio.cc.utils;

public class DateUtils {

    public static String format(String pattern, long millis) {
        return com.sylavio.cc.util.DateUtils.format(pattern, millis);
    }
}
