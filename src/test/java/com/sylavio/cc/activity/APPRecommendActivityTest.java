package com.sylavio.cc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.*;

import com.sylavio.cc.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/**
 * Opens the recommended-apps screen against the test server and checks that it lists two apps. It
 * also checks that scrolling to the end adds none, and that tapping an app opens its download link
 * once some activity can view http links.
 */
@RunWith(RobolectricTestRunner.class)
public class APPRecommendActivityTest {

    @Test
    public void listsRecommendedAppsAndOpensTheTappedOne() throws Exception {
        TestServer.start();
        APPRecommendActivity a = Robolectric.setupActivity(APPRecommendActivity.class);
        TestServer.settle();
        ListView list = a.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("示例天气", ((TextView) Session.tap(list, 1).findViewById(R.id.name)).getText().toString());
        // With no activity able to view http links yet, the first tap starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        Session.scrollToEnd(list);
        assertEquals(2, list.getAdapter().getCount());

        // Registers an outside activity with an ACTION_VIEW filter for http, so the second tap
        // resolves to it.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, filter);
        Session.tap(list, 1);
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("dl/weather.apk"));
    }
}
