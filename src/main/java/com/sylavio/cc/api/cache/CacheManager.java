/*
 * Stores and reads texts as UTF-8 files named by key in the app's cache folder, and getCache also
 * reports whether the file's last write is older than a given age. save overwrites the whole file,
 * saveCache makes the same call, and a failed write only prints its stack trace.
 */
package com.sylavio.cc.api.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Texts kept in files under the app's cache folder, one per key.
 */
public class CacheManager {

    public static void save(Context context, String key, String content) {
        try {
            FileOutputStream out = new FileOutputStream(file(context, key));
            try {
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveCache(Context context, String key, String content) {
        save(context, key, content);
    }

    /** null when nothing is saved under the key. */
    public static Cache getCache(Context context, String key, long maxAgeMs) {
        File f = file(context, key);
        // A missing file and a read error both give null, so callers cannot tell them apart.
        if (!f.exists()) return null;
        try {
            byte[] bytes = new byte[(int) f.length()];
            FileInputStream in = new FileInputStream(f);
            try {
                int n = 0;
                while (n < bytes.length) n += in.read(bytes, n, bytes.length - n);
            } finally {
                in.close();
            }
            // Example: maxAgeMs 60000 with a file written 90000 ms ago gives expired true, and a
            // maxAgeMs of 0 or less never expires.
            return new Cache(new String(bytes, "UTF-8"), maxAgeMs > 0 && System.currentTimeMillis() - f.lastModified() > maxAgeMs);
        } catch (IOException e) {
            return null;
        }
    }

    private static File file(Context context, String key) {
        return new File(context.getCacheDir(), key);
    }
}
