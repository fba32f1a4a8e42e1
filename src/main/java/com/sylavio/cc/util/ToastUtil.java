package com.sylavio.cc.util;

import android.widget.Toast;

import com.sylavio.cc.MyApp;
import com.sylavio.cc.model.MyToast;

/**
 * Toasts on the application context, through the app's {@link MyToast}.
 */
public class ToastUtil {

    public static void show(String msg) {
        MyToast.makeText(msg);
    }

    public static void showToast(String msg) {
        MyToast.makeText(msg);
    }

    public static void showLong(String msg) {
        MyToast.makeLongText(msg);
    }

    /**
     * yOffset moves the toast from the given gravity.
     */
    public static void showWithGravity(String msg, int yOffset, int gravity) {
        Toast toast = Toast.makeText(MyApp.getContext(), "" + msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, yOffset);
        toast.show();
    }
}
