/*
 * Switches every content provider declared in the app's own package on or off through
 * PackageManager, without killing the running process.
 */
package com.sylavio.cc.provider.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * Turns the content providers the app declares on or off.
 */
public class ProviderHelper {

    public static void setEnabled(Context context, boolean enabled) {
        PackageManager pm = context.getPackageManager();
        try {
            // GET_PROVIDERS is needed for info.providers to be filled; a package that declares no
            // providers gets null here, which returns before any change.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) {
                return;
            }
            for (ProviderInfo provider : info.providers) {
                // A component state set this way stays in place across restarts until it is set
                // again; DONT_KILL_APP keeps the current process running.
                pm.setComponentEnabledSetting(new ComponentName(context, provider.name),
                        enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the error is only printed and no provider
            // state changes.
            e.printStackTrace();
        }
    }
}
