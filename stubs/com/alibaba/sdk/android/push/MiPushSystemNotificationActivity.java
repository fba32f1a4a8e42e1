// Stand-in for the Aliyun cloud push SDK (MiPushSystemNotificationActivity): the activity a Xiaomi
// system notification opens. This device has no Xiaomi push, so onMiPushSysNoticeOpened is never
// called.
package com.alibaba.sdk.android.push;

import android.app.Activity;

import java.util.Map;

public abstract class MiPushSystemNotificationActivity extends Activity {
    protected abstract void onMiPushSysNoticeOpened(String title, String summary, Map<String, String> extras);
}
