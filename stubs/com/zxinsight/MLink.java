// Stand-in for the MagicWindow SDK (MLink): opens the screen registered for a link. The app
// registers none, and no app-store deferred link exists on this device, so nothing opens.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

public class MLink {
    private static final MLink instance = new MLink();

    public static MLink getInstance(Context context) {
        return instance;
    }

    public void router(Uri uri) {
    }

    public void checkYYB() {
    }
}
