/*
 * Sets up universal-image-loader with default options and builds DisplayImageOptions. Every
 * overload ends in the five-argument createOptions, and arguments a caller leaves out become no
 * fade, power-of-two down-sampling and ARGB_8888. The class also writes a bitmap to a PNG file.
 */
package com.sylavio.cc.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Display options for universal-image-loader. A placeholder of 0 means none; cache keeps the image in
 * the memory and disk caches (false for pictures that change under one URL, such as check codes and
 * avatars); fadeIn is a fade-in time in ms (0: none).
 */
public class ImageOptions {

    /**
     * Must run before any ImageLoader.getInstance() display call. Images shown without their own
     * options are then cached in memory and on disk, with no placeholder.
     */
    public static void init(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(create(0, true))
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static DisplayImageOptions build(int placeholder) {
        return create(placeholder, true);
    }

    public static DisplayImageOptions build(int placeholder, boolean cache) {
        return create(placeholder, cache);
    }

    public static DisplayImageOptions create(int placeholder, boolean cache) {
        // IN_SAMPLE_POWER_OF_2 decodes at full, half, quarter and so on of the source size, picked
        // against the target view's size, which trades exact sizing for memory.
        return createOptions(placeholder, cache, 0, ImageScaleType.IN_SAMPLE_POWER_OF_2, Bitmap.Config.ARGB_8888);
    }

    public static DisplayImageOptions create(int placeholder, boolean cache, ImageScaleType scaleType) {
        return createOptions(placeholder, cache, 0, scaleType, Bitmap.Config.ARGB_8888);
    }

    public static DisplayImageOptions createOptions(int placeholder, boolean cache, ImageScaleType scaleType, Bitmap.Config config) {
        return createOptions(placeholder, cache, 0, scaleType, config);
    }

    public static DisplayImageOptions createOptions(int placeholder, boolean cache, int fadeIn,
                                                    ImageScaleType scaleType, Bitmap.Config config) {
        // One placeholder serves for loading, for an empty URL and for a failed load.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(cache)
                .cacheOnDisk(cache)
                .imageScaleType(scaleType)
                .bitmapConfig(config);
        // Only a positive fade time adds the fade-in displayer; 0 or a negative value shows the
        // image at once.
        if (fadeIn > 0) {
            builder.displayer(new FadeInBitmapDisplayer(fadeIn));
        }
        return builder.build();
    }

    /**
     * Writes the bitmap as a PNG file in dir and returns its path. recycle frees the bitmap afterwards.
     */
    public static String saveBitmap(File dir, boolean recycle, Bitmap bitmap) throws IOException {
        // The file name joins the generation id and size, for example img_42_200x100.png, so
        // saving the same unchanged bitmap twice overwrites one file.
        File file = new File(dir, "img_" + bitmap.getGenerationId() + "_" + bitmap.getWidth() + "x" + bitmap.getHeight() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // compress reports failure by returning false rather than throwing, so that is turned
            // into an IOException; PNG is lossless, so quality 100 has no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("compress failed: " + file);
            }
        } finally {
            // The stream is closed even when compress fails; in that case a partial file may
            // remain in dir.
            out.close();
        }
        // Recycling happens only after a successful write; on an exception the caller still holds
        // a usable bitmap.
        if (recycle) {
            BitmapUtil.recycle(bitmap);
        }
        return file.getAbsolutePath();
    }
}
