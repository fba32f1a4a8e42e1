package com.sylavio.cc.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.User;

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
        ProfileActivity.load(null, null, new Runnable() {
            @Override
            public void run() {
                User user = HttpApi.user == null ? new User() : HttpApi.user;
                show(R.id.weibo, "微博", user.weibo);
                show(R.id.weixin, "微信", user.weixin);
                show(R.id.qq, "QQ", user.qq);
            }
        });
    }

    private void show(int id, String name, String accredited) {
        ((TextView) findViewById(id)).setText(name + "  " + ("1".equals(accredited) ? "已认证" : "未认证"));
    }
}
