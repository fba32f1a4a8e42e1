/*
 * Builds Universal Image Loader display options from a placeholder resource and a cache flag. The
 * longer overload also passes a scale type and a bitmap config.
 */
package com.sylavio.cc.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Image options under the names the goods detail calls; hands on to util.ImageOptions.
 */
public class ImageOptions {

    public static DisplayImageOptions getOptions(int placeholder, boolean cache, ImageScaleType scaleType, Bitmap.Config config) {
        return com.sylavio.cc.util.ImageOptions.createOptions(placeholder, cache, scaleType, config);
    }

    /**
     * The short form goes to create, not createOptions, so the scale type and bitmap config it
     * uses are set there.
     */
    public static DisplayImageOptions getOptions(int placeholder, boolean cache) {
        return com.sylavio.cc.util.ImageOptions.create(placeholder, cache);
    }
}
