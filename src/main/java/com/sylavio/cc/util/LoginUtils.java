package com.sylavio.cc.util;

import android.app.Activity;

/**
 * Sign-in helpers under the names the main screen calls; hands on to AppInitUtils (the app's one
 * signed-in user).
 */
public class LoginUtils {
    /** Request code of the login screen; the main screen refreshes the user when it returns. */
    public static final int LOGIN_REQUEST = 768;
    private static boolean refreshNeeded;

    /** Brings back the saved sign-in; its profile is refreshed on the next resume. */
    public static void init() {
        if (!isLoggedIn()) {
            AppInitUtils.initialize();
        }
        refreshNeeded = isLoggedIn();
    }

    public static boolean shouldRefresh() {
        return refreshNeeded;
    }

    /** Reloads the signed-in user's profile from the server in the background. */
    public static void refreshUser() {
        refreshNeeded = false;
        AppInitUtils.refreshUserState();
    }

    public static boolean isLoggedIn() {
        return AppInitUtils.isLoggedIn();
    }

    public static void showLogin(Activity activity) {
        AppInitUtils.startLogin(activity, LOGIN_REQUEST);
    }
}
