package com.sylavio.cc.crash;

import android.content.Context;

/**
 * Marks a crash in the preferences MyApp.ReStartfromCrash reads (flag and the crashed run's
 * application hash), then hands the exception to the handler installed before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String NAME = CrashHandler.class.getCanonicalName();
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context.getApplicationContext();
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(NAME, true)
                .putInt(NAME + "_hashcode", context.hashCode()).commit();
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
