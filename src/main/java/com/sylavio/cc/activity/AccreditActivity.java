package com.sylavio.cc.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.ToastException;
import com.sylavio.cc.model.User;
import com.sylavio.cc.util.ToastUtil;

/**
 * The authorisation management screen of the member centre: the member's Weibo, WeChat and QQ
 * authorisations, read from my/profile when the screen opens.
 */
public class AccreditActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit);
        setTitle("授权管理");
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
                User user = HttpApi.user;
                show(R.id.weibo, "微博", user == null ? null : user.weibo);
                show(R.id.weixin, "微信", user == null ? null : user.weixin);
                show(R.id.qq, "QQ", user == null ? null : user.qq);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void show(int id, String name, String accredited) {
        ((TextView) findViewById(id)).setText(name + "  " + ("1".equals(accredited) ? "已认证" : "未认证"));
    }
}
