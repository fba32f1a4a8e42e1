/*
 * Formats an epoch time in milliseconds with the given pattern, using Chinese locale rules and the
 * device's default time zone.
 */
package com.sylavio.cc.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * @param time milliseconds since the epoch
     */
    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
