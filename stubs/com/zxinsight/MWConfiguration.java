// Stand-in for the MagicWindow SDK (MWConfiguration): the settings given to initSDK.
package com.zxinsight;

import android.content.Context;

/**
 * Each setter ignores its argument and returns this so calls chain.
 */
public class MWConfiguration {
    public MWConfiguration(Context context) {
    }

    public MWConfiguration setDebugModel(boolean debug) {
        return this;
    }

    public MWConfiguration setPageTrackWithFragment(boolean track) {
        return this;
    }

    public MWConfiguration setWebViewBroadcastOpen(boolean open) {
        return this;
    }

    public MWConfiguration setCustomWebViewTitleBarOn() {
        return this;
    }

    public MWConfiguration setSharePlatform(int platform) {
        return this;
    }

    public MWConfiguration setMLinkOpen() {
        return this;
    }
}
