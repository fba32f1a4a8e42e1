/*
 * Exercises the goods detail screen and its subclass GoodsDetailActivity against the test server.
 * It checks what the screen shows for an id and where its tags, topics, action button and share
 * button lead. It also checks that favouring and applying need sign-in, and that a screen opened
 * from a list item shows those fields at once. TestServer.start in @Before points the app at the
 * server before each test.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.Start;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.activity.ui.web.WebRedirectActivity;
import com.sylavio.cc.model.DayliBean;
import com.sylavio.cc.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The goods detail (BuyDetailActivity, also as GoodsDetailActivity and AppUtils.openDetail). */
@RunWith(RobolectricTestRunner.class)
public class BuyDetailActivityTest {

    @Before
    public void start() {
        TestServer.start();
    }

    /**
     * Puts the goods id in the "id" extra and names the class inside the app's package, then
     * passes the intent to Session.open.
     */
    private static <T extends BuyDetailActivity> T open(Class<T> type, String id) {
        Intent intent = new Intent().putExtra("id", id);
        intent.setClassName("com.sylavio.cc", type.getName());
        return Session.open(type, intent);
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loadsTheGoodsByIdAndItsPartsOpenTheirScreens() {
        GoodsDetailActivity a = open(GoodsDetailActivity.class, "g1");
        // The loading dialog, if one was made, must be gone once the detail is shown.
        assertFalse(a.loadingDialog != null && a.loadingDialog.isShowing());
        assertTrue(Start.texts(a).containsAll(Arrays.asList("商品详情", "保温杯 500ml", "￥39.90", "￥89.00", "白菜价")));
        assertEquals(2, ((ListView) a.findViewById(R.id.id_specs_list)).getAdapter().getCount());
        assertEquals("8个值", a.favorButton.getText().toString());
        assertFalse(a.findViewById(R.id.seller_name).isSelected());
        assertTrue(((TextView) a.findViewById(R.id.tv_price_original)).getText().toString().startsWith("天猫 居家 | "));
        // The web view loads the goods' description page, whose URL ends with the id followed by
        // /detail.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.id_webView)).getLastLoadedUrl().endsWith("/g/g1/detail"));

        ViewGroup tags = (ViewGroup) a.findViewById(R.id.tag_layout);
        // The second tag's text becomes the keyword of the search screen it starts; the first
        // topic does the same.
        tags.getChildAt(1).performClick();
        Intent search = next(a);
        assertEquals(BuySearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("便携", search.getStringExtra("keyword"));
        ListView topics = (ListView) a.findViewById(R.id.id_topic_list);
        Session.tap(topics, 0);
        assertEquals("居家", next(a).getStringExtra("keyword"));

        a.findViewById(R.id.action_button).performClick();
        Intent web = next(a);
        assertEquals(WebRedirectActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(a.detailBean.url, web.getStringExtra("url"));

        // The share button's work runs through queued tasks, so settle runs them before the share
        // dialog is checked.
        a.findViewById(R.id.actionbar_right).performClick();
        TestServer.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_wx));
    }

    @Test
    public void favourNeedsSignInThenCountsOnce() throws Exception {
        BuyDetailActivity a = open(BuyDetailActivity.class, "g2");
        a.favorButton.performClick();
        TestServer.settle();
        // Without a signed-in user the server refuses the favour, and the button stays unselected.
        assertEquals("需要用户登录并获得授权", ShadowToast.getTextOfLatestToast());
        assertFalse(a.favorButton.isSelected());

        Session.signIn();
        a.favorButton.performClick();
        TestServer.settle();
        assertTrue(a.favorButton.isSelected());
        assertEquals("4个值", a.favorButton.getText().toString());
        // The favoured id is also kept in the localfavor set of the default preferences, and a
        // fresh screen for g2 opens already selected.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getStringSet("localfavor", null).contains("g2"));
        assertTrue(open(BuyDetailActivity.class, "g2").favorButton.isSelected());
    }

    @Test
    public void applyingSignsInFirstThenJoins() throws Exception {
        BuyDetailActivity a = open(BuyDetailActivity.class, "g3");
        // An empty id only shows a toast. A real id while signed out starts LoginActivity for a
        // result.
        a.applyActivityId("");
        assertEquals("非法参数:id为空", ShadowToast.getTextOfLatestToast());
        a.applyActivityId("103");
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(9882, login.requestCode);

        Session.signIn();
        // Delivering the login result after signing in makes the screen retry the apply, and the
        // server accepts it this time.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        TestServer.settle();
        assertEquals("参与成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aListItemShowsAtOnceAndNothingToShowCloses() throws Exception {
        Activity list = Robolectric.setupActivity(SearchActivity.class);
        DayliBean bean = new DayliBean();
        bean.id = "g3";
        bean.title = "毛巾";
        // An empty price with a priceText makes the screen show the text and hide the new-price
        // view.
        bean.price = "";
        bean.priceText = "9.9元";
        AppUtils.openDetail(list, bean);
        Intent intent = next(list);
        BuyDetailActivity a = Robolectric.buildActivity(BuyDetailActivity.class, intent).setup().get();
        assertTrue(Start.texts(a).containsAll(Arrays.asList("毛巾", "9.9元")));
        assertEquals(View.GONE, a.findViewById(R.id.tv_price_new).getVisibility());
        // The list item's fields show at once; settle then loads the full detail, which adds the
        // longer title.
        TestServer.settle();
        assertTrue(Start.texts(a).contains("纯棉毛巾三条装"));

        // Opened with no id and no item, the screen finishes at once.
        assertTrue(Robolectric.setupActivity(GoodsDetailActivity.class).isFinishing());
    }
}
