package com.sylavio.cc.activity;

/**
 * Base of the screens that set their bar title through setTitleText: MyBasicActivity under that
 * name.
 */
public class BaseActivity extends MyBasicActivity {

    public void setTitleText(String title) {
        setTitle(title);
    }
}
