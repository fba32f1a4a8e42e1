package com.sylavio.cc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service. isVisible tells whether one of the app's screens is in the
 * foreground (MyBasicActivity sets it on resume and clears it on pause).
 */
public class MyService extends Service {
    public static boolean isVisible = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
