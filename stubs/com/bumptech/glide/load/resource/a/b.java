// Shim for Glide 3.7.0's GlideDrawable under the obfuscated name
// com.bumptech.glide.load.resource.a.b, the resource type the app's request listener receives.
package com.bumptech.glide.load.resource.a;

public class b {
}
