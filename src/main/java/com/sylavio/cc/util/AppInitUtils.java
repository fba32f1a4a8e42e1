package com.sylavio.cc.util;

import android.app.Activity;
import android.content.Intent;

import com.sylavio.cc.activity.LoginActivity;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.UserManager;

/**
 * The signed-in user's state across start-up, login and logout.
 */
public class AppInitUtils {

    /**
     * Brings back the sign-in of the last run.
     */
    public static void initialize() {
        UserManager.restore();
    }

    /**
     * After a login, once AppUtils.onLoginSuccess has taken over the saved sign-in: fetches the
     * user's full profile.
     */
    public static void reinitialize() {
        refreshUserState();
    }

    /**
     * Fetches the signed-in user's profile again (in the background).
     */
    public static void refreshUserState() {
        ActivityApi.preload();
    }

    public static boolean isLoggedIn() {
        return ActivityApi.token != null && ActivityApi.currentUser != null;
    }

    public static void startLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static void logout(Activity activity) {
        UserManager.logout();
    }
}
