/*
 * Loads a URL into itself through the shared Universal Image Loader instance. One resource id
 * serves as the image while loading, for an empty URL and on failure. The options are built at
 * call time, so the default image must be set before the load is started.
 */
package com.sylavio.cc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * An image view that loads its picture from a URL, showing a default image while loading and on failure.
 */
public class CustomNetworkImageView extends ImageView {

    /**
     * This is 0 until setDefaultAndErrorImageResId is called. It is read only when
     * setImageUrlCorner builds its options.
     */
    private int defaultImageResId;

    public CustomNetworkImageView(Context context) {
        super(context);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultAndErrorImageResId(int resId) {
        defaultImageResId = resId;
    }

    /**
     * Loads the picture with rounded corners.
     */
    public void setImageUrlCorner(String url) {
        // New options are built on each call, with both memory and disk caching on. The corner
        // radius is 6 dp converted to pixels; for example, 6 × 3.0 density gives 18 px.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImageResId)
                .showImageForEmptyUri(defaultImageResId)
                .showImageOnFail(defaultImageResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer((int) (6 * getResources().getDisplayMetrics().density)))
                .build();
        // The load runs asynchronously, and the loader sets the image on this view when it
        // arrives.
        ImageLoader.getInstance().displayImage(url, this, options);
    }
}
