// Stand-in for the MagicWindow SDK (MagicWindowSDK): init and its link router.
package com.zxinsight;

public class MagicWindowSDK {
    public static void initSDK(MWConfiguration config) {
    }

    public static MLink getMLink() {
        return MLink.getInstance(null);
    }
}
