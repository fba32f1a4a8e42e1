/*
 * Shows toast messages centered on the screen, using the application context from MyApp so that
 * callers need no Context of their own.
 */
package com.sylavio.cc.model;

import android.view.Gravity;
import android.widget.Toast;

import com.sylavio.cc.MyApp;

public class MyToast {
    public static void makeText(String msg) {
        // String concatenation with "" makes a null msg show the text "null" instead of failing.
        Toast toast = Toast.makeText(MyApp.getContext(), "" + msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void makeLongText(String msg) {
        Toast toast = Toast.makeText(MyApp.getContext(), "" + msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * The int overload passes msg to Toast.makeText as a string resource id, not as text, so an
     * int meant as a number must go through the String version.
     */
    public static void makeText(int msg) {
        Toast toast = Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
