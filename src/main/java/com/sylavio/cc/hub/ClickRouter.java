package com.sylavio.cc.hub;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.DetailActivity;
import com.sylavio.cc.util.ActivityUtils;

import org.json.JSONObject;

/**
 * Opens what a clicked config entry points at (the one tagged on the view under packet_key_id): a
 * positive activity_id opens that activity, else its url opens in the app.
 */
public class ClickRouter implements View.OnClickListener {
    /** Its only caller passes null: the entry is always the one tagged on the clicked view. */
    public ClickRouter(JSONObject target) {
    }

    @Override
    public void onClick(View v) {
        JSONObject json = (JSONObject) v.getTag(R.id.packet_key_id);
        if (json == null) {
            return;
        }
        Context context = v.getContext();
        if (json.optLong("activity_id") > 0) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("activity_id", json.optString("activity_id"));
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        } else {
            ActivityUtils.openUrl(context, json.optString("url", null), true);
        }
    }
}
