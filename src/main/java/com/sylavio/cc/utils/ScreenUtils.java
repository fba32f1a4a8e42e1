/*
 * Reads the screen density through the app-wide context, so callers need no Context.
 */
package com.sylavio.cc.utils;

import com.sylavio.cc.MyApp;

public class ScreenUtils {

    public static float getDensity() {
        // Density is pixels per dp; for example, it is 2.0 on an xhdpi screen.
        return MyApp.getContext().getResources().getDisplayMetrics().density;
    }
}
