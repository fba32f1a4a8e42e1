package com.sylavio.cc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;

/**
 * The settings screen of the member centre.
 */
public class SettingActivity extends BaseActionBarActivity {

    /**
     * Applies the stored settings when the main screen starts. The screen keeps no setting of its
     * own, so there is nothing to apply.
     */
    public static void setup(Activity activity, boolean fromSetting) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("设置");
    }
}
