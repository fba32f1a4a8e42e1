package com.sylavio.cc.util;

import android.content.Context;

import java.io.File;

public class StorageUtil {

    /**
     * The app's external files directory, or its internal one when no external storage is mounted.
     */
    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
