// Stand-in for the Aliyun cloud push SDK (MiPushRegister): the Xiaomi push channel, which this
// device does not have.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}
