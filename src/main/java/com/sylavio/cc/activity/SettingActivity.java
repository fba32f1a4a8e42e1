package com.sylavio.cc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.sylavio.cc.MyApp;
import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.util.AppInitUtils;

/**
 * The settings screen of the member centre: signing out (MyApp.Logout), offered when signed in.
 */
public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Applies the stored settings when the main screen starts. The screen keeps no setting of its
     * own, so there is nothing to apply.
     */
    public static void setup(Activity activity, boolean fromSetting) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");
        View logout = findViewById(R.id.logout);
        logout.setVisibility(AppInitUtils.isLoggedIn() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The logout broadcast closes this screen; the member centre then shows the signed-out state.
        MyApp.Logout(this);
        EventBus.getInstance().post(new BusEvent(2, 1027));
    }
}
