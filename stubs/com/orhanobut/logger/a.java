// Stand-in for the obfuscated logger class com.orhanobut.logger.a, as the debug start-up calls it:
// a() gives the instance; a(Application) and b(Application) set it up for the app, with nothing
// to set up here.
package com.orhanobut.logger;

import android.app.Application;

public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public void a(Application application) {
    }

    public void b(Application application) {
    }
}
