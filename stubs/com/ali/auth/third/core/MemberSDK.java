// Stand-in for the Alibaba member auth SDK (MemberSDK): only its debug-log switch, which has no
// log to switch here.
package com.ali.auth.third.core;

public class MemberSDK {
    public static void turnOnDebug() {
    }

    public static void turnOffDebug() {
    }
}
