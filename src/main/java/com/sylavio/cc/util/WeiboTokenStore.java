/*
 * Stores a Weibo OAuth token as three entries (uid, token and expiry time) in a private
 * preferences file. getToken builds a new token object from those entries on each call.
 */
package com.sylavio.cc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo sign-in token in the app's preferences.
 */
public class WeiboTokenStore {
    private static final String PREFS = "weibo_token";

    /**
     * Null when no token was saved.
     */
    public static Oauth2AccessToken getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only the presence of the token entry decides whether a token was saved. A missing uid
        // then reads as empty text, and a missing expiry reads as 0.
        if (!sp.contains("token")) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(sp.getString("uid", ""));
        token.setToken(sp.getString("token", ""));
        token.setExpiresTime(sp.getLong("expires", 0));
        return token;
    }

    public static void saveToken(Context context, Oauth2AccessToken token) {
        // apply writes to disk in the background, but the in-memory preferences hold the new
        // values at once, so a getToken right after this sees them.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid())
                .putString("token", token.getToken())
                .putLong("expires", token.getExpiresTime())
                .apply();
    }
}
