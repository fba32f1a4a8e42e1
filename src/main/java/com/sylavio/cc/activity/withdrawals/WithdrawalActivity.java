package com.sylavio.cc.activity.withdrawals;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.ToastException;
import com.sylavio.cc.util.ToastUtil;

/**
 * The rebate cash-out screen of the member centre (signed-in users only, through LoginActivity.loginTo):
 * the member's usable, pending and total rebate, read from my/profile when the screen opens.
 */
public class WithdrawalActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        setTitle("返利兑现");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    HttpApi.myProfile();
                    return null;
                } catch (ToastException e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                if (error != null) ToastUtil.show(error);
                if (ActivityApi.currentUser == null) return;
                ((TextView) findViewById(R.id.usable_rebate_money)).setText(ActivityApi.currentUser.usableRebate);
                ((TextView) findViewById(R.id.dispose_money)).setText(ActivityApi.currentUser.disposeMoney);
                ((TextView) findViewById(R.id.total_rebate_price)).setText(ActivityApi.currentUser.totalRebate);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
