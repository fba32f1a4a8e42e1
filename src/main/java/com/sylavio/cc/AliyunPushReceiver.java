/*
 * Routes push broadcasts and notification callbacks for the app. onReceive drops four system
 * broadcasts (user present, package removed, boot completed, connectivity change) while
 * CrashStateHolder reports a state other than 2. Every other intent goes to the push SDK's
 * MessageReceiver. When a notification with extras is opened, the extras are stored under GOTO in
 * ConfigValues and a bus event is posted. Opens and removals are also sent as analytics events.
 */
package com.sylavio.cc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.crash.state.CrashStateHolder;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class AliyunPushReceiver extends MessageReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        Logger.debug("AliyunPushReceiver=>onReceive");
        if(intent!=null) {
            String action = intent.getAction();
            if(action!=null) {
                // The filter applies only while the state is not 2. Once it is 2, every intent
                // reaches super.onReceive.
                if(2 != CrashStateHolder.getInstance().getState()) {
                    if (Intent.ACTION_USER_PRESENT.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action) ||
                            Intent.ACTION_BOOT_COMPLETED.equals(action) || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                        return;
                    }
                }
            }
        }
        super.onReceive(context,intent);
    }

    /**
     * 通知打开回调
     */
    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Logger.debug("AliyunPushReceiver=>call");
        // MyApp sets its static context only in the main process, so in any other process this
        // open is ignored.
        if(context!=null && !TextUtils.isEmpty(extraMap) && MyApp.getContext()!=null) {
            MobclickAgent.onEvent(MyApp.getContext(), "26c_notificationclick");
            Logger.json("JSONObject:" + extraMap);
            // commit writes synchronously, so GOTO is already saved when the event below is
            // posted.
            ConfigValues.getInstance().edit().putString("GOTO", extraMap).commit();
            EventBus.getDefault().post(new BusEvent(1, 1011));
        }
    }


    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context, messageId);
        MobclickAgent.onEvent(MyApp.getContext(), "26c_notification_remove");
    }

}
