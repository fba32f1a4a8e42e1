/*
 * Opens ui.MainActivity through Start.run and follows actions with Start.settle, which returns the
 * activity that ends up started; tearDown closes Start and logs out after each test. The tests
 * check tab switching and the goods each tab lists, cached tab titles reloaded on a bus event, the
 * floating packet driven by the suspensionAd preference, a push notification click, and the member
 * centre before and after sign-in.
 */
package com.sylavio.cc.activity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.sylavio.cc.AliyunPushReceiver;
import com.sylavio.cc.R;
import com.sylavio.cc.Start;
import com.sylavio.cc.activity.DetailActivity;
import com.sylavio.cc.activity.LoginActivity;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.UserManager;
import com.sylavio.cc.api.cache.CacheManager;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.activity.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen: tabs with the server's goods, the cached tab config, the packet, the member centre. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The Robolectric application, used to build intents, as the push receiver's context and for
     * CacheManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Start.close();
        UserManager.logout();
    }

    private Activity open() throws Exception {
        return Start.run(new Intent(app, MainActivity.class));
    }

    @Test
    public void tabsListTheirCategoriesGoods() throws Exception {
        Activity main = open();
        assertTrue(main.findViewById(R.id.homepage_btn).isSelected());
        assertEquals("搜索优惠券", Session.text(main, R.id.mainSearchContent));
        // Session.shown joins the texts with bars, so these texts must sit next to each other in
        // this order: the tab names, then 保温杯 500ml, 券 and 20元.
        assertTrue(Session.shown(main).contains("|推荐|最新上线|保温杯 500ml|券|20元|"));

        main.findViewById(R.id.coupon_btn).performClick();
        Start.settle(main);
        assertTrue(main.findViewById(R.id.coupon_btn).isSelected());
        assertEquals("搜索商品", Session.text(main, R.id.mainSearchContent));
        // The coupon tab lists the same goods under 推荐 alone, without 最新上线.
        assertTrue(Session.shown(main).contains("|推荐|保温杯 500ml|") && !Session.shown(main).contains("最新上线"));
    }

    @Test
    public void tabConfigSavedAfterStartIsLoadedOnItsEvent() throws Exception {
        Activity main = open();
        assertEquals("优惠券", Session.text(main, R.id.home_txt1));
        // The config is cached only after start, so the titles change once BusEvent type 1, code
        // 1025 is posted and settled: home_txt1 goes from 优惠券 to 领券, and home_txt4 takes 个人.
        CacheManager.save(app, "cache_tab_content", "[{\"name\":\"优惠券\",\"title\":\"领券\"},{\"name\":\"我的\",\"title\":\"个人\"}]");
        EventBus.getInstance().post(new BusEvent(1, 1025));
        Start.settle(main);
        assertEquals("领券", Session.text(main, R.id.home_txt1));
        assertEquals("个人", Session.text(main, R.id.home_txt4));
    }

    @Test
    public void packetShowsOpensItsActivityAndCloses() throws Exception {
        // TestServer.start() returns its base address, used for the picture URL; the preference is
        // set before open() so the packet shows on start.
        ConfigValues.getPreferences().edit().putString("suspensionAd",
                "{\"type\":\"activity\",\"pic\":\"" + com.sylavio.cc.TestServer.start() + "pic/p.png\",\"activity_id\":\"101\"}").apply();
        Activity main = open();
        View packet = main.findViewById(R.id.packet_btn);
        assertTrue(packet.isShown());

        // The click starts DetailActivity with activity_id 101 taken from the suspensionAd JSON.
        packet.performClick();
        Activity detail = Start.settle(main);
        assertTrue(detail instanceof DetailActivity);
        assertEquals("101", detail.getIntent().getStringExtra("activity_id"));

        main.findViewById(R.id.packet_close).performClick();
        // Closing removes packet_btn from the view tree and deletes the suspensionAd preference.
        assertNull(main.findViewById(R.id.packet_btn));
        assertNull(ConfigValues.getPreferences().getString("suspensionAd", null));
    }

    @Test
    public void notificationClickOpensItsTarget() throws Exception {
        Activity main = open();
        // A notification-opened intent whose extraMap carries activity_id 101 must open
        // DetailActivity with its content and leave no GOTO entry in the preferences.
        new AliyunPushReceiver().onReceive(app, new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra("extraMap", "{\"activity_id\":\"101\"}"));
        Activity detail = Start.settle(main);
        assertTrue(detail instanceof DetailActivity);
        assertTrue(Start.texts(detail).contains("肯德基早餐兑换券"));
        assertNull(ConfigValues.getPreferences().getString("GOTO", null));
    }

    @Test
    public void memberCentreShowsSignedOutThenSignedInUser() throws Exception {
        ConfigValues.getPreferences().edit().putString("preference_weipan", "{\"title\":\"微盘\",\"url\":\"http://w.example/\"}").apply();
        Activity main = open();
        main.findViewById(R.id.myView).performClick();
        Start.settle(main);
        assertTrue(main.findViewById(R.id.myView).isSelected());
        assertEquals(View.GONE, main.findViewById(R.id.mainSearch).getVisibility());
        // Signed out, the name reads 点击登录 and the rebate reads " - ", while the weipan entry shows
        // the title from its preference.
        assertEquals("点击登录", Session.text(main, R.id.nameView));
        assertEquals(" - ", Session.text(main, R.id.usable_rebate_money));
        assertTrue(main.findViewById(R.id.weipanView).isShown());
        assertEquals("微盘", Session.text(main, R.id.personal_weipan));

        main.findViewById(R.id.avatarView).performClick();
        // peek reads the login intent without taking it, so the next call can still return it for
        // the 8007 request-code check, and the peeked intent is reused in receiveResult.
        Intent login = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(8007, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertTrue(Start.settle(main) instanceof LoginActivity);

        // Back from the sign-in (result of 8007) the centre shows the user; event 1027 refreshes it again.
        ActivityApi.login("13800000001", "123456");
        // With messageCount 0 the badge stays hidden after the result; raising it to 2 and posting
        // type 2, code 1027 shows it without another result.
        ActivityApi.currentUser.messageCount = 0;
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("小白", Session.text(main, R.id.nameView));
        assertEquals("12.50", Session.text(main, R.id.usable_rebate_money));
        assertFalse(main.findViewById(R.id.msg_num).isShown());
        ActivityApi.currentUser.messageCount = 2;
        EventBus.getInstance().post(new BusEvent(2, 1027));
        assertTrue(main.findViewById(R.id.msg_num).isShown());

        ConfigValues.getPreferences().edit().putString("preference_weipan", "{}").apply();
        // An empty weipan JSON followed by BusEvent type 1, code 1026 hides the weipan entry.
        EventBus.getInstance().post(new BusEvent(1, 1026));
        assertFalse(main.findViewById(R.id.weipanView).isShown());
    }
}
