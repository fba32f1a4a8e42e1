package com.sylavio.cc.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.util.AppUtil;
import com.sylavio.cc.util.Logger;

/**
 * The about screen of the member centre: the app's name and version as the package reports them.
 */
public class AboutActivity extends BaseActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle("关于我们");
        try {
            ((TextView) findViewById(R.id.app_name)).setText(AppUtil.getAppName(getPackageManager(), getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(e.getMessage());
        }
        ((TextView) findViewById(R.id.version)).setText("版本 " + AppUtil.getAppVersion(this));
    }
}
