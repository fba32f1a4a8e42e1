// Stand-in for the Alibaba IM support library (SysUtil): keeps the application for the IM SDK.
package com.alibaba.wxlib.util;

import android.app.Application;

public class SysUtil {
    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }
}
