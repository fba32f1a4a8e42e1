/*
 * Each call reads the display metrics anew, so no size is kept here. getScreenWidth and
 * getScreenHeight give the same values as getWidth and getHeight under second names. dpToPx
 * converts through AppUtils, so callers need no Context.
 */
package com.sylavio.cc.util;

import android.util.DisplayMetrics;

import com.sylavio.cc.MyApp;

/**
 * Screen size in pixels, read from the display metrics of the application context.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return MyApp.getContext().getResources().getDisplayMetrics();
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenWidth() {
        return getWidth();
    }

    public static int getScreenHeight() {
        return getHeight();
    }

    public static int dpToPx(int dp) {
        return AppUtils.dp2px(MyApp.getContext(), dp);
    }
}
