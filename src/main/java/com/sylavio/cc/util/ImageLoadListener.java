package com.sylavio.cc.util;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image load callbacks that do nothing unless overridden.
 */
public class ImageLoadListener extends SimpleImageLoadingListener {
}
