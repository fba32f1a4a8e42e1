/*
 * Checks behaviour shared by MyBasicActivity subclasses: open() starts a WebActivity subtype with
 * title and url extras, back() finds the left button in the action bar's custom view, and
 * overlay() finds the first ImageView attached to the window manager. One test covers the back
 * button, the logout broadcast and back navigation inside a web view; the other loads a launch
 * image through TestServer and checks it covers the screen for three seconds.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.*;

import com.sylavio.cc.*;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.AllFreeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyBasicActivityTest {

    private static <T extends WebActivity> T open(Class<T> type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("title", "活动详情").putExtra("url", "http://127.0.0.1/x");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View back(MyBasicActivity a) {
        return a.getActionBar().getCustomView().findViewById(R.id.actionbar_left);
    }

    private static View overlay(ShadowWindowManagerImpl wm) {
        // Returns null when no ImageView is attached, which is how the tests see that the launch
        // image is gone.
        for (View v : wm.getViews()) if (v instanceof ImageView) return v;
        return null;
    }

    @Test
    public void barBackAndLogoutCloseTheScreen() {
        WebActivity a = open(WebActivity.class);
        assertTrue(Start.texts(a).contains("活动详情"));
        assertEquals("http://127.0.0.1/x", shadowOf(a.webView).getLastLoadedUrl());
        back(a).performClick();
        assertTrue(a.isFinishing());

        a = open(WebActivity.class);
        // A local broadcast of MyApp.LOGOUT finishes the screen once the main looper has delivered
        // it.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent(MyApp.LOGOUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        CreditActivity c = open(CreditActivity.class);
        ShadowWebView web = shadowOf(c.webView);
        // When the web view can go back, the bar's back button steps back one page and leaves
        // CreditActivity open.
        web.setCanGoBack(true);
        back(c).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(c.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launchImageShowsOverTheScreenForThreeSeconds() throws Exception {
        String base = TestServer.start();
        HttpApi.launchPhoto();
        TestServer.settle();
        // The 720*1280 image fits this screen exactly and is kept over the 1080*1920 one after it.
        assertTrue(AllFreeConfig.getFileName().endsWith("hashCode_" + (base + "pic/l720.png").hashCode()));

        ActivityController<WebActivity> c = Robolectric.buildActivity(WebActivity.class).setup();
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(c.get().getWindowManager());
        assertNotNull(overlay(wm));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(overlay(wm));
        // After the image is gone, pausing and resuming does not bring it back.
        c.pause().resume();
        assertNull(overlay(wm));
    }
}
