package com.sylavio.cc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.sylavio.cc.activity.base.BaseActivity;

/**
 * The goods search for a keyword (a tag or topic of a goods item).
 */
public class BuySearchActivity extends BaseActivity {

    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, BuySearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setHeaderTitle(getIntent().getStringExtra("keyword"));
    }
}
