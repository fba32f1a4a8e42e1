package com.sylavio.cc.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sylavio.cc.MyApp;
import com.sylavio.cc.util.AppUtil;
import com.sylavio.cc.util.ChannelUtils;
import com.sylavio.cc.util.ScreenUtil;

import java.util.UUID;

/**
 * The app's settings: one preferences store (under all the names the code uses), screen size,
 * version, channel and device id.
 */
public class ConfigValues {
    private static String versionName;
    private static String channel;

    public static SharedPreferences getPreferences() {
        return MyApp.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getInstance() {
        return getPreferences();
    }

    public static SharedPreferences _perferences() {
        return getPreferences();
    }

    public static int _screenWidth() {
        return ScreenUtil.getWidth();
    }

    public static int _screenHeight() {
        return ScreenUtil.getHeight();
    }

    /** Every request carries it, so the package manager is asked once. */
    public static String _versionName() {
        if (versionName == null) versionName = AppUtil.getAppVersion(MyApp.getContext());
        return versionName;
    }

    /** Every request carries it, so the package manager is asked once. */
    public static String _channel() {
        if (channel == null) channel = ChannelUtils.getChannel(MyApp.getContext());
        return channel;
    }

    /**
     * The IMEI (kept as "imei_saved" once read, so LoadingActivity can go on without the phone
     * permission); without one, ANDROID_ID or a random id kept as "device_id".
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String _deviceid() {
        SharedPreferences prefs = getPreferences();
        String id = prefs.getString("imei_saved", null);
        if (TextUtils.isEmpty(id)) {
            try {
                id = ((TelephonyManager) MyApp.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (SecurityException e) {
                id = null;
            }
            if (!TextUtils.isEmpty(id)) {
                prefs.edit().putString("imei_saved", id).apply();
            } else {
                id = Settings.Secure.getString(MyApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }
}
