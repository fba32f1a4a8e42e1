/*
 * Writes one Logger.log line per activity lifecycle step, such as "life:resumed=>MainActivity",
 * once registered as the application's activity lifecycle callbacks. Created, started, resumed,
 * paused, stopped and destroyed are logged; saving instance state is not.
 */
package com.sylavio.cc.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sylavio.cc.util.Logger;

/**
 * Logs each activity's way through its life, so a crash log shows the screens before it.
 */
public class ActivityLifeMonitor implements Application.ActivityLifecycleCallbacks {
    /**
     * Only the simple class name is kept, so same-named activities in different packages log
     * alike.
     */
    private void log(Activity activity, String state) {
        Logger.log("life:" + state + "=>" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "stopped");
    }

    /**
     * Left empty so that state saving adds no log line.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "destroyed");
    }
}
