package com.sylavio.cc.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;

/**
 * The signed-in user's profile screen, opened from the member centre's avatar or name.
 */
public class ProfileActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("个人资料");
    }
}
