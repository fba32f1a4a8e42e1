package com.sylavio.cc.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;

/**
 * The authorisation management screen of the member centre.
 */
public class AccreditActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("授权管理");
    }
}
