package com.sylavio.cc.model;

/**
 * The toast of the screens on activity.BaseActivity: MyToast under this name.
 */
public class ToastUtil {

	public static void show(String msg) {
		MyToast.makeText(msg);
	}
}
