package com.sylavio.cc.util;

import android.app.Activity;

/**
 * Status bar colour under the name this screen family calls; hands on to ActivityUtils.
 */
public class StatusBarUtils {

    public static void setColor(Activity activity, int colorRes) {
        ActivityUtils.setStatusBarColor(activity, colorRes);
    }
}
