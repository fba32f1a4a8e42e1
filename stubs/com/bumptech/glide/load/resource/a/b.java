// Shim for Glide 3.7.0's GlideDrawable under the obfuscated name
// com.bumptech.glide.load.resource.a.b the app's request listener receives: the loaded drawable.
package com.bumptech.glide.load.resource.a;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class b {
    public final GlideDrawable drawable;

    public b(GlideDrawable drawable) {
        this.drawable = drawable;
    }
}
