package com.sylavio.cc.api;

import android.content.SharedPreferences;

import com.sylavio.cc.model.MyJsonObject;
import com.sylavio.cc.model.User;

import org.json.JSONException;

/**
 * The one signed-in user, shared by HttpApi (user, access_token), ActivityApi (currentUser, token)
 * and this class (currentUser).
 */
public class UserManager {

    public static CurrentUser currentUser;

    /** The user with the members the newer screens read. */
    public static class CurrentUser extends User {
        public String phone;
        public String avatarUrl;
        public int status;
        public int messageCount;
        public String usableRebate;
        public String disposeMoney;
        public String totalRebate;

        public CurrentUser(MyJsonObject json) throws JSONException {
            super(json);
            phone = mobile;
            avatarUrl = avatar;
            status = json.getInt("status", 0);
            messageCount = json.getInt("message_count", 0);
            usableRebate = json.getString("usable_rebate", "0");
            disposeMoney = json.getString("dispose_money", "0");
            totalRebate = json.getString("total_rebate", "0");
        }
    }

    /** Signs in the user the server sent (its access_token, if it has one, becomes the token). */
    public static CurrentUser login(MyJsonObject json) throws JSONException {
        CurrentUser user = new CurrentUser(json);
        String token = json.getString("access_token", HttpApi.access_token);
        HttpApi.user = ActivityApi.currentUser = currentUser = user;
        HttpApi.access_token = ActivityApi.token = token;
        return user;
    }

    public static void logout() {
        HttpApi.user = ActivityApi.currentUser = currentUser = null;
        HttpApi.access_token = ActivityApi.token = null;
        ConfigValues.getPreferences().edit().remove("user").remove("access_token").apply();
    }

    /** Brings back the sign-in the last login saved. */
    public static void restore() {
        SharedPreferences prefs = ConfigValues.getPreferences();
        String token = prefs.getString("access_token", null);
        String user = prefs.getString("user", null);
        if (token == null || user == null) return;
        try {
            HttpApi.access_token = token;
            login(new MyJsonObject(user));
        } catch (JSONException e) {
            logout();
        }
    }
}
