// Shim for Glide 3.7.0 under the obfuscated name com.bumptech.glide.e the app calls: e.a(context)
// is Glide.with(context), a(url) is RequestManager.load(url).
package com.bumptech.glide;

import android.content.Context;

public class e {
    private final RequestManager manager;

    private e(RequestManager manager) {
        this.manager = manager;
    }

    public static e a(Context context) {
        return new e(Glide.with(context));
    }

    public b_2<String> a(String url) {
        return new b_2<String>(manager.load(url));
    }
}
