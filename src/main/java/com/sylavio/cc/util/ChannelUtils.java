package com.sylavio.cc.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sylavio.cc.BuildConfig;

public class ChannelUtils {

    /**
     * The distribution channel: the manifest meta-data "UMENG_CHANNEL", else the build flavor.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("channel:" + e);
        }
        return BuildConfig.FLAVOR;
    }

    /**
     * GrowingIO's tracker is not part of the build: only the channel it would be tagged with is logged.
     */
    public static void initGrowingIO(Application application) {
        Logger.info("GrowingIO channel:" + getChannel(application));
    }
}
