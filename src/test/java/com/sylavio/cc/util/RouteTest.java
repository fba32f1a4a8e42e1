/*
 * Routes strings from a bare activity and reads the intent started. A plain id or a Detail URL
 * opens DetailActivity with "activity_id", the home URL opens MainActivity on tab 0, and other
 * input opens WebActivity with the URL.
 */
package com.sylavio.cc.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylavio.cc.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * Built anew for each test, since JUnit makes a new test object per method.
     */
    private final Activity screen = Robolectric.setupActivity(Activity.class);

    private Intent route(String url) {
        Route.route(url, screen);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void routesOpenTheirScreens() {
        Intent i = route("123");
        assertEquals(DetailActivity.class.getName(), target(i));
        assertEquals("123", i.getStringExtra("activity_id"));
        assertEquals("88", route("http://www.shop.example/client/active/Detail/88/").getStringExtra("activity_id"));
        i = route("http://www.shop.example/client/home");
        assertEquals(MainActivity.class.getName(), target(i));
        // The -1 default makes a missing extra fail rather than pass as 0.
        assertEquals(0, i.getIntExtra("tab", -1));
        i = route("http://www.shop.example/other");
        assertEquals(WebActivity.class.getName(), target(i));
        assertEquals("http://www.shop.example/other", i.getStringExtra("url"));
        // The flags must be exactly reorder-to-front, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, i.getFlags());
        // A negative number is not taken as an id.
        assertEquals(WebActivity.class.getName(), target(route("-5")));
    }
}
