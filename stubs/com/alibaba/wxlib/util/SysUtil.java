// Stand-in for the Alibaba IM support library (SysUtil): takes the application, which nothing here needs.
package com.alibaba.wxlib.util;

import android.app.Application;

public class SysUtil {
    public static void setApplication(Application app) {
    }
}
