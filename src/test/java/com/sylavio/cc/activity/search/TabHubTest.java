/*
 * Stores a three-entry coupon_bar list in the preferences before setting up the ui package's
 * MainActivity. It then checks that the event for the first category tab was written to the log,
 * and that after BusEvent type 2, code 1030 is posted the strip has three tabs, with only the
 * second showing its category image.
 */
package com.sylavio.cc.activity.search;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.sylavio.cc.R;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.activity.ui.MainActivity;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The home tab's category strip as the main screen builds it. */
@RunWith(RobolectricTestRunner.class)
public class TabHubTest {

    @Test
    public void firstPageIsLoggedAndOnlyTheSecondTabShowsItsImage() {
        TestServer.start();
        ConfigValues.getPreferences().edit().putString("coupon_bar", "[\"推荐\",\"最新上线\",\"美食\"]").apply();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TestServer.settle();
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            // The flag is OR-ed over every entry under the tag, so the message may be anywhere
            // among them.
            logged |= item.msg.equals("event 26couponrecom_tab_1");
        }
        assertTrue(logged);

        // Posted from the test thread, and the strip is read right after without idling the
        // looper.
        EventBus.getInstance().post(new BusEvent(2, 1030));
        ViewGroup strip = (ViewGroup) main.findViewById(R.id.tabWidget);
        assertEquals(3, strip.getChildCount());
        assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.category_image).getVisibility());
        assertEquals(View.GONE, strip.getChildAt(2).findViewById(R.id.category_image).getVisibility());
    }
}
