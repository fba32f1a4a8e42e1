// Stand-in for the Alibaba TAE SDK (AlibabaSDK): hands out its login service.
package com.alibaba.sdk.android;

import com.alibaba.sdk.android.login.LoginService;

public class AlibabaSDK {
    public static <T> T getService(Class<T> type) {
        return type == LoginService.class ? type.cast(new LoginService()) : null;
    }
}
