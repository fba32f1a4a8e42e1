package com.sylavio.cc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.MyBasicActivity;
import com.sylavio.cc.fragment.LoginFragment;
import com.sylavio.cc.util.AppInitUtils;

/**
 * Hosts LoginFragment (and RegFragment on its back stack) in R.id.content.
 */
public class LoginActivity extends MyBasicActivity {

    /**
     * Starts taskIntent for the caller (for a result unless requestCode is -1), signing in first
     * when nobody is signed in; LoginFragment then starts it from the caller.
     */
    public static void loginTo(Activity activity, int requestCode, Intent taskIntent) {
        if (AppInitUtils.isLoggedIn()) {
            if (requestCode != -1) {
                activity.startActivityForResult(taskIntent, requestCode);
            } else {
                activity.startActivity(taskIntent);
            }
            return;
        }
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("taskIntent", taskIntent);
        intent.putExtra("hashCode", activity.hashCode());
        intent.putExtra("requestCode", requestCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.content, new LoginFragment()).commit();
        }
    }

    @Override
    protected boolean willFinish() {
        // The back icon leaves the register or reset page for the login page first.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return false;
        }
        return true;
    }
}
