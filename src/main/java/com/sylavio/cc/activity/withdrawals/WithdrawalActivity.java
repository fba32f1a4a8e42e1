package com.sylavio.cc.activity.withdrawals;

import android.os.Bundle;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.ProfileActivity;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.api.ActivityApi;

/**
 * The rebate cash-out screen of the member centre (signed-in users only, through LoginActivity.loginTo):
 * the member's usable, pending and total rebate, read from my/profile when the screen opens.
 */
public class WithdrawalActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_rebate);
        setTitle("返利兑现");
        ProfileActivity.load(null, null, new Runnable() {
            @Override
            public void run() {
                ((TextView) findViewById(R.id.usable_rebate_money)).setText(ActivityApi.currentUser.usableRebate);
                ((TextView) findViewById(R.id.dispose_money)).setText(ActivityApi.currentUser.disposeMoney);
                ((TextView) findViewById(R.id.total_rebate_price)).setText(ActivityApi.currentUser.totalRebate);
            }
        });
    }
}
