/*
 * Turns a link string into an Intent for one of three screens and can start it directly.
 * routeIntent checks the cases in order: a positive integer, the two fixed client URLs for
 * MainActivity tabs 0 and 1, the detail prefix followed by an id, and finally a fallback that
 * opens the link in WebActivity.
 */
package com.sylavio.cc.util;

import android.content.Context;
import android.content.Intent;

import com.sylavio.cc.activity.DetailActivity;
import com.sylavio.cc.activity.MainActivity;
import com.sylavio.cc.activity.WebActivity;
import com.sylavio.cc.model.AppLog;

public class Route {

    public static final int ROUTE = 8790;

    public static void route(String url, Context context) {
        if (url != null) {
            // Trimming one trailing slash makes a link ending "/Detail/12/" yield id "12" instead
            // of an empty segment.
            context.startActivity(routeIntent(context, url.endsWith("/") ? url.substring(0, url.length() - 1) : url));
        }
    }

    public static Intent routeIntent(Context context, String url) {
        int activity_id = 0;
        try {
            // Non-numeric text throws and is ignored, leaving 0. Zero or a negative number also
            // falls through to the URL checks.
            activity_id = Integer.valueOf(url);
        } catch (Exception ignored) {

        }
        Intent intent;
        if (activity_id > 0) {
            intent = new Intent(context, DetailActivity.class);
            intent.putExtra("activity_id", activity_id + "");
            AppLog.i("activity_id=>" + activity_id);

        } else if (url.equalsIgnoreCase("http://www.shop.example/client/home")) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("tab", 0);
        } else if (url.equalsIgnoreCase("http://www.shop.example/client/active/list")) {
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("tab", 1);
        } else if (url.lastIndexOf("/") >= 0 && url.substring(0, url.lastIndexOf("/")).equalsIgnoreCase("http://www.shop.example/client/active/Detail")) {
            String id = url.substring(url.lastIndexOf('/') + 1);
            AppLog.i("=>" + id);
            intent = new Intent(context, DetailActivity.class);
            intent.putExtra("activity_id", id);
        } else {
            intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", "活动详情");
            intent.putExtra("url", url);
        }
        // An existing instance of the target activity is brought forward instead of a new one
        // being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

}
