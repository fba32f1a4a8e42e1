package com.sylavio.cc.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.MyBasicActivity;
import com.sylavio.cc.model.JoinResultBean;

/**
 * Shows the card won by joining an activity (extra "item").
 */
public class CardActivity extends MyBasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        setTitle("领取成功");
        JoinResultBean item = getIntent().getParcelableExtra("item");
        if (item != null) {
            ((TextView) findViewById(R.id.card_title)).setText(item.title);
            ((TextView) findViewById(R.id.card_code)).setText(item.code);
        }
    }

    /**
     * Opens the app of the result when it is installed, otherwise hands url to the browser to
     * download it. False when neither could be done.
     */
    public static boolean downloadFileByWebview(Activity activity, JoinResultBean item, String url) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(item.packageName);
        try {
            if (launch != null) {
                activity.startActivity(launch);
            } else if (!TextUtils.isEmpty(url)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                return false;
            }
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
