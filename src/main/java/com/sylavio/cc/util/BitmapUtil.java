/*
 * Frees a bitmap's pixels once; a null or already recycled bitmap is left alone.
 */
package com.sylavio.cc.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
