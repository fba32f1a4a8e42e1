// Stand-in for the MagicWindow SDK (Session): automatic session tracking, which records nothing here.
package com.zxinsight;

import android.app.Application;

public class Session {
    public static void setAutoSession(Application application) {
    }
}
