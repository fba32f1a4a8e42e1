/*
 * Robolectric tests of AliyunPushReceiver. The first feeds it a notification-opened intent and
 * checks the stored GOTO preference and the recorded session events. The second checks, through
 * the MessageReceiver log tag, that a user-present broadcast is passed on only once
 * CrashStateHolder's status is 2, not while it is 1.
 */
package com.sylavio.cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.crash.state.CrashStateHolder;
import com.sylavio.cc.activity.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;

/** The push receiver: system broadcasts wait for the trade SDK; a notification click keeps its target and announces it. */
@RunWith(RobolectricTestRunner.class)
public class AliyunPushReceiverTest {

    @Test
    public void notificationClickStoresItsTargetAndPosts1011() throws Exception {
        TestServer.start();
        // The returned list holds the events recorded around the lambda, and exactly one,
        // "1/1011", is expected.
        List<String> events = Session.events(() -> {
            Intent click = new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage("com.sylavio.cc")
                    .putExtra("extraMap", "{\"activity_id\":\"101\"}");
            Application app = RuntimeEnvironment.getApplication();
            // Confirms that the manifest declares AliyunPushReceiver as the first receiver for
            // this action and package before the test calls it directly.
            ResolveInfo declared = app.getPackageManager().queryBroadcastReceivers(click, 0).get(0);
            assertEquals(AliyunPushReceiver.class.getName(), declared.activityInfo.name);
            new AliyunPushReceiver().onReceive(app, click);
        });
        // The extraMap JSON is kept word for word under GOTO in the app preferences.
        assertEquals("{\"activity_id\":\"101\"}", ConfigValues.getPreferences().getString("GOTO", null));
        assertEquals(Collections.singletonList("1/1011"), events);
    }

    @Test
    public void systemBroadcastsReachThePushSdkOnlyOnceTheTradeSdkIsReady() {
        Application app = RuntimeEnvironment.getApplication();
        // With status 1, the broadcast must leave no log under the MessageReceiver tag.
        CrashStateHolder.getInstance().setStatus(1);
        new AliyunPushReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(ShadowLog.getLogsForTag("MessageReceiver").isEmpty());
        CrashStateHolder.getInstance().setStatus(2);
        new AliyunPushReceiver().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        // The log is not cleared between the two calls, so a count of one shows that only the call
        // under status 2 was passed on.
        assertEquals(1, ShadowLog.getLogsForTag("MessageReceiver").size());
    }
}
