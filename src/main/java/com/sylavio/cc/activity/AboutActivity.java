package com.sylavio.cc.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;

/**
 * The about screen of the member centre.
 */
public class AboutActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("关于我们");
    }
}
