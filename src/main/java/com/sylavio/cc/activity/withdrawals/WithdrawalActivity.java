package com.sylavio.cc.activity.withdrawals;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;

/**
 * The rebate cash-out screen of the member centre (signed-in users only, through LoginActivity.loginTo).
 */
public class WithdrawalActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("返利兑现");
    }
}
