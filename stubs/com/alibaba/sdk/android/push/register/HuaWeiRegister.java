// Stand-in for the Aliyun cloud push SDK (HuaWeiRegister): the Huawei push channel, which this
// device does not have.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
