package com.sylavio.cc.util;

/**
 * The app toast under the name this screen family calls; hands on to ToastUtil.
 */
public class ToastUtils {

    public static void show(String msg) {
        ToastUtil.show(msg);
    }
}
