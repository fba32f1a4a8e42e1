// Stand-in for the Alibaba mobile IM SDK (YWAPI): init and the per-account IM kit. No IM server is
// reached.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
    public static void init(Application application, String appKey) {
    }

    public static void enableSDKLogOutput(boolean enable) {
    }

    public static YWIMKit getIMKitInstance(String userId, String appKey) {
        return new YWIMKit(userId);
    }
}
