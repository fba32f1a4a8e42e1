// Stand-in for the Umeng analytics SDK under its obfuscated name com.umeng.analytics.b, in the forms
// the app calls: b(Context, String) logs an event like MobclickAgent.onEvent; b(boolean) and
// a(boolean) are the engine's debug and crash-report switches, which have nothing to switch here.
package com.umeng.analytics;

import android.content.Context;

public class b {
    public static void b(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void b(boolean on) {
    }

    public static void a(boolean on) {
    }
}
