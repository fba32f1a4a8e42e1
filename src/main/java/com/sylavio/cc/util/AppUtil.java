package com.sylavio.cc.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * App and process information.
 */
public class AppUtil {

    private static String processName;

    public static String getProcessName() {
        if (processName != null) {
            return processName;
        }
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        if (name == null || name.length() == 0) {
            name = readCmdline();
        }
        return processName = name;
    }

    private static String readCmdline() {
        byte[] buf = new byte[256];
        int n = 0;
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            int r;
            while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) {
                n += r;
            }
        } catch (IOException e) {
            return null;
        }
        int end = 0;
        while (end < n && buf[end] != 0) {
            end++;
        }
        return new String(buf, 0, end).trim();
    }

    /**
     * The main process carries the package name as its process name.
     */
    public static boolean isMainProcess(Context context, String processName) {
        return context.getPackageName().equals(processName);
    }

    /**
     * Keeps the name of this (main) process for later calls; getProcessName already keeps it.
     */
    public static void initProcessInfo() {
        processName = getProcessName();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * This build is the coupon app of the two the code names (its deep links use the "allfree" scheme).
     */
    public static boolean isAllFreeApp() {
        return true;
    }

    /**
     * The share slogan goes with the coupon app.
     */
    public static boolean isPromoEnabled() {
        return isAllFreeApp();
    }

    /**
     * Only the other app, which opens on its daily list, leaves out the coupon home tab.
     */
    public static boolean isHomeTabHidden() {
        return !isAllFreeApp();
    }

    public static boolean isAppInstalled(String packageName) {
        return Util.isAvilible(packageName);
    }

    public static String getAppName(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
        return String.valueOf(pm.getApplicationLabel(info));
    }
}
