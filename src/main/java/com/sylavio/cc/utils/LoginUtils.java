package com.sylavio.cc.utils;

import android.app.Activity;

import com.sylavio.cc.util.AppInitUtils;

/**
 * Sign-in helpers under the names the goods detail calls; hands on to util.AppInitUtils.
 */
public class LoginUtils {

    public static boolean isLogin() {
        return AppInitUtils.isLoggedIn();
    }

    public static void startLogin(Activity activity, int requestCode) {
        AppInitUtils.startLogin(activity, requestCode);
    }
}
