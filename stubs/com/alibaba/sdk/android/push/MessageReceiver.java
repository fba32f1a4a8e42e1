// Stand-in for the Aliyun cloud push SDK (MessageReceiver): the app's push receiver. It hands the
// notification-opened and notification-removed broadcasts to their callbacks (extras "title",
// "summary", "extraMap", "messageId"). No push channel exists here, so only the device itself
// sends them; the system broadcasts it is given only wake its (absent) channel, which it logs.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.sdk.android.push.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    intent.getStringExtra("extraMap"));
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        } else {
            Log.d("MessageReceiver", "channel check on " + action);
        }
    }

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
