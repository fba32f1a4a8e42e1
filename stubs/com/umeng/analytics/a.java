// Stand-in for the Umeng analytics SDK under its obfuscated name com.umeng.analytics.a, as the app
// calls it: a(String) hands the install channel to the analytics engine, which is not rebuilt.
package com.umeng.analytics;

public class a {
    public static void a(String channel) {
    }
}
