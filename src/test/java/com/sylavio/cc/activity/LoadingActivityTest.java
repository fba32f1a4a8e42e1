/*
 * Launches LoadingActivity from the launcher intent and from deep links with TestServer running,
 * and checks where each path ends. The possible endings are a permission prompt, the settings or
 * retry dialog, MainActivity, GoodsDetailActivity, or values stored through ConfigValues.
 * Start.launch, Start.run and Start.settle drive the chain of activities, and Start.close in
 * @After tears it down between tests. To reach the offline and failed-load branches, network state
 * is changed through the ConnectivityManager shadow before launch. Two tests call the activity
 * directly: the push-notice handler inside Session.events, and parseLaunchPhotoJson on a screen
 * with a fixed size qualifier.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.sylavio.cc.R;
import com.sylavio.cc.Start;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.api.ConfigValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The loading screen: permissions, the config load with its error paths, deep links, push notices. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Resolved through the package manager, so the tests start from the intent a home-screen
     * launcher would use.
     */
    private final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        Start.close();
    }

    @Test
    public void asksForMissingPermissionsAndLoadsOnceGranted() throws Exception {
        Activity loading = Start.settle(Start.launch(launcher));
        assertTrue(Start.texts(loading).contains("下一步"));
        assertFalse(ConfigValues.getPreferences().getBoolean("activeDevice", false));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the button click posted, so the permission request
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(loading).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(LoadingActivity.MUSTPERMISSION, asked);
        shadowOf(app).grantPermissions(asked);
        // Granting through the application shadow does not call back into the activity, so the
        // result is delivered by hand. Only then does the chain settle on MainActivity and mark
        // the device active.
        loading.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(Start.settle(loading) instanceof com.sylavio.cc.activity.ui.MainActivity);
        assertTrue(ConfigValues.getPreferences().getBoolean("activeDevice", false));
    }

    @Test
    public void offlineOffersTheSettings() throws Exception {
        // A null active network is the offline case. The settings button starts the system
        // settings for a result, and no suspensionAd value gets stored.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity loading = Start.run(launcher);
        assertTrue(Start.texts(loading).containsAll(Arrays.asList("网络未连接，请检查网络设置", "去设置")));
        ShadowDialog.getLatestDialog().findViewById(R.id.hc_positive).performClick();
        Intent settings = shadowOf(loading).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        assertNull(ConfigValues.getPreferences().getString("suspensionAd", null));
    }

    @Test
    public void failedLoadEndsInARetryOffer() throws Exception {
        // Here a network is still reported but marked inactive. The test expects the activity to
        // stay on the retry dialog rather than the offline one.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        Activity loading = Start.run(launcher);
        assertTrue(loading instanceof LoadingActivity);
        assertTrue(Start.texts(loading).containsAll(Arrays.asList("网络请求失败，请重试", "重试")));
    }

    @Test
    public void deepLinksOpenTheGoodsDetailOrTheMainScreen() throws Exception {
        // The worthdetail path with id=g1 finishes the loading screen at once, and the chain
        // settles on GoodsDetailActivity showing that item.
        Activity loading = Start.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("allfree://tbsdk.com.sylavio.cc/g/worthdetail.html?id=g1"), app, LoadingActivity.class));
        assertTrue(loading.isFinishing());
        Activity detail = Start.settle(loading);
        assertTrue(detail instanceof GoodsDetailActivity);
        assertTrue(Start.texts(detail).contains("保温杯 500ml"));
        // A /home link is checked on the application's shadow, where the start of MainActivity is
        // recorded.
        Start.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("allfree://tbsdk.com.sylavio.cc/home"), app, LoadingActivity.class));
        assertEquals(com.sylavio.cc.activity.ui.MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void miPushNoticeStoresItsTargetAndPostsIt() throws Exception {
        // Session.events collects what was posted while the block ran. The push extras are stored
        // as JSON under GOTO and produce exactly one event.
        List<String> events = Session.events(() -> {
            LoadingActivity loading = (LoadingActivity) Start.launch(new Intent(app, LoadingActivity.class));
            loading.onMiPushSysNoticeOpened("t", "s", Collections.singletonMap("activity_id", "101"));
        });
        assertEquals("{\"activity_id\":\"101\"}", ConfigValues.getPreferences().getString("GOTO", null));
        assertEquals(Collections.singletonList("1/1011"), events);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launchListOfTheScreensOwnRatioIsKept() throws Exception {
        JSONObject launch = new JSONObject().put("720*1280", new JSONArray().put("fits")).put("1080*2160", new JSONArray().put("taller"));
        // The activity is built but not created, so only the parser runs. It returns true here
        // because 720*1280 has the screen's 9:16 shape and 1080*2160 (1:2) does not, and only the
        // matching list is stored.
        assertTrue(Robolectric.buildActivity(LoadingActivity.class).get().parseLaunchPhotoJson(new JSONObject().put("launch", launch)));
        assertEquals("[\"fits\"]", ConfigValues.getPreferences().getString("launch_list_json", null));
    }
}
