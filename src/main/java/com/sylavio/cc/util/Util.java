package com.sylavio.cc.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sylavio.cc.MyApp;

import java.io.File;
import java.security.MessageDigest;

public class Util {

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String MD5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The app's folder of that name (created if missing), ending with "/". */
    public static String getPath(String name) {
        File dir = new File(MyApp.getContext().getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static boolean isAvilible(String packageName) {
        try {
            MyApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startAppByPackageName(String packageName, Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) context.startActivity(intent);
    }

    /** Epoch seconds as text to "yyyy-MM-dd"; text that is no number is returned as is. */
    public static String timestamp2Date(String seconds) {
        try {
            return DateUtils.format("yyyy-MM-dd", Long.parseLong(seconds) * 1000);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }
}
