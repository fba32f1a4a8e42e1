package com.sylavio.cc.utils;

import android.graphics.Bitmap;

import com.sylavio.cc.util.BitmapUtil;

/**
 * Bitmap helper under the name the join history calls; hands on to util.BitmapUtil.
 */
public class BitmapUtils {

    public static void recycle(Bitmap bitmap) {
        BitmapUtil.recycle(bitmap);
    }
}
