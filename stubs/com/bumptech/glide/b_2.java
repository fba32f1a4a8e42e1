// Shim for Glide 3.7.0's DrawableRequestBuilder under the obfuscated name com.bumptech.glide.b_2
// the app calls: a(listener) is listener(...), answering with a load.resource.a.b (the app reads
// neither the resource nor a target, so none is handed on); a(imageView) is into(imageView).
package com.bumptech.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.a.b;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class b_2<T> {
    private final DrawableRequestBuilder<T> builder;

    b_2(DrawableRequestBuilder<T> builder) {
        this.builder = builder;
    }

    public void a(final RequestListener<T, b> listener) {
        builder.listener(new RequestListener<T, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, T model, Target<GlideDrawable> target, boolean isFirstResource) {
                return listener.onException(e, model, null, isFirstResource);
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, T model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                return listener.onResourceReady(new b(), model, null, isFromMemoryCache, isFirstResource);
            }
        });
    }

    public void a(ImageView view) {
        builder.into(view);
    }
}
