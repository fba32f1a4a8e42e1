package com.sylavio.cc.utils;

import com.sylavio.cc.util.ToastUtil;

/**
 * The app toast under the name the goods detail calls; hands on to util.ToastUtil.
 */
public class ToastUtils {

    public static void show(String msg) {
        ToastUtil.show(msg);
    }

    public static void showError(String msg) {
        ToastUtil.show(msg);
    }
}
