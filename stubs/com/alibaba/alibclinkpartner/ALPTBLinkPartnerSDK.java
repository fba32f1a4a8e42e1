// Stand-in for the Alibaba link partner SDK (ALPTBLinkPartnerSDK): init only; it links to the
// Taobao app, which this device does not have.
package com.alibaba.alibclinkpartner;

import android.app.Application;

public class ALPTBLinkPartnerSDK {
    public static void init(Application application) {
    }
}
