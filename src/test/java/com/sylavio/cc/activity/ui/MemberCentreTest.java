/*
 * Drives the main screen and its member-centre tab under Robolectric against TestServer, and
 * checks which screen each entry starts. Signed out, gated entries start LoginActivity carrying
 * the intended screen as its "taskIntent" extra, while signed in they start that screen directly.
 * Each click is read back through shadowOf(main).getNextStartedActivity(), which is why
 * openMemberCentre empties that queue before any entry is clicked. start() and signOut() bracket
 * every test, so a sign-in made in one test does not carry into the next. The last two tests
 * follow a profile save and a sign-out through the server and back onto the centre.
 */
package com.sylavio.cc.activity.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.sylavio.cc.R;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.activity.AboutActivity;
import com.sylavio.cc.activity.AccreditActivity;
import com.sylavio.cc.activity.EsActivity;
import com.sylavio.cc.activity.LoginActivity;
import com.sylavio.cc.activity.MessageActivity_;
import com.sylavio.cc.activity.MyCouponsActivity;
import com.sylavio.cc.activity.ProfileActivity;
import com.sylavio.cc.activity.RebateRecordActivity;
import com.sylavio.cc.activity.Session;
import com.sylavio.cc.activity.SettingActivity;
import com.sylavio.cc.activity.search.CpCategoryActivity;
import com.sylavio.cc.activity.search.GoodsCategory2Activity;
import com.sylavio.cc.activity.withdrawals.WithdrawalActivity;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.ApiList;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.api.UserManager;
import com.sylavio.cc.util.ToastException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The entries of the member centre and of the main screen's bar, signed out and signed in. */
@RunWith(RobolectricTestRunner.class)
public class MemberCentreTest {
    /**
     * Null until openMain; JUnit makes a new test object for each test, so every test gets a fresh
     * screen.
     */
    private MainActivity main;

    @Before
    public void start() {
        // The same call's result is later used as the server's base URL in the feedback check;
        // here it is called only for its effect.
        TestServer.start();
    }

    @After
    public void signOut() {
        // Clears the user and token shared by the API clients, as ApiTest checks.
        UserManager.logout();
    }

    private void openMain() {
        main = Robolectric.setupActivity(MainActivity.class);
        // Lets the work the screen started on creation finish before anything is read from it.
        TestServer.settle();
    }

    private void openMemberCentre() {
        // Reuses a screen a test already opened, so the first test can switch tabs first and then
        // enter the centre on the same activity.
        if (main == null) openMain();
        main.findViewById(R.id.myView).performClick();
        // The loop below throws away every activity start queued so far, so the next click()
        // returns only what its own click started.
        TestServer.settle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // Null when the click starts no activity, as with the cart entry.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Depth-first search of the view tree, returning the first WebView found or null if there is
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        // For a view that is not a ViewGroup the condition is false at once, so a leaf that is not
        // a WebView returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Checks that the intent targets the screen, builds that screen from the same intent, compares
     * its action-bar title, and returns it for further checks.
     */
    private static <T extends Activity> T assertOpens(Class<T> screen, String title, Intent intent) {
        Session.assertOpens(screen, intent);
        // setup() takes the screen through create, start and resume, so the title is set as it
        // would be on a real launch.
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(title, Session.text(opened, R.id.actionbar_title));
        return opened;
    }

    @Test
    public void signedOutTheGatedEntriesSignInFirst() {
        openMain();
        // The search button's target depends on the selected tab: CpCategoryActivity by default,
        // GoodsCategory2Activity once the coupon tab is chosen.
        Session.assertOpens(CpCategoryActivity.class, click(R.id.mainSearchBtn));
        main.findViewById(R.id.coupon_btn).performClick();
        Session.assertOpens(GoodsCategory2Activity.class, click(R.id.mainSearchBtn));
        openMemberCentre();
        // gated and targets are parallel arrays, so an entry added to one needs its screen at the
        // same index in the other; two entries lead to MessageActivity_.
        int[] gated = {R.id.messageView, R.id.rebate_record, R.id.rebate_incarnate, R.id.applyView, R.id.messageBtn};
        Class<?>[] targets = {MessageActivity_.class, RebateRecordActivity.class, WithdrawalActivity.class,
                MyCouponsActivity.class, MessageActivity_.class};
        for (int i = 0; i < gated.length; i++) {
            Intent login = click(gated[i]);
            Session.assertOpens(LoginActivity.class, login);
            // The login screen carries the intended screen as a Parcelable intent, to be opened
            // after sign-in.
            Session.assertOpens(targets[i], (Intent) login.getParcelableExtra("taskIntent"));
        }
        // These entries open without a sign-in.
        assertOpens(SettingActivity.class, "设置", click(R.id.settingView));
        assertOpens(AboutActivity.class, "关于我们", click(R.id.aboutView));
        AccreditActivity accredit = assertOpens(AccreditActivity.class, "授权管理", click(R.id.mine_accredit_manager));
        // Waits for the authorisation screen's request before its QQ row is read.
        TestServer.settle();
        assertEquals("QQ  未认证", Session.text(accredit, R.id.qq));

        Intent feedback = click(R.id.feedbackView);
        // The feedback URL is the server base plus a fixed path and query, and the screen must
        // show the intent's own title extra.
        assertEquals(TestServer.start() + "share/question?im=yes&review=false", feedback.getStringExtra("url"));
        EsActivity es = assertOpens(EsActivity.class, feedback.getStringExtra("title"), feedback);
        // The WebView inside EsActivity must have loaded exactly that URL.
        assertEquals(feedback.getStringExtra("url"), shadowOf(webView(es.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void signedInTheEntriesOpenTheirScreens() throws Exception {
        HttpApi.doLogin("13800000001", "123456");
        // The weipan entry shows the configuration the loading screen stores.
        JSONObject config = ActivityApi.getObject(null, "auth/weipan");
        // This must be stored before the centre opens, since the weipan row is checked against it.
        ConfigValues.getPreferences().edit().putString("preference_weipan", config.toString()).apply();
        openMemberCentre();
        Session.assertOpens(MessageActivity_.class, click(R.id.messageView));
        // The message screen is also started for a result, with request code 101.
        assertEquals(101, shadowOf(main).getNextStartedActivityForResult().requestCode);
        Session.assertOpens(RebateRecordActivity.class, click(R.id.rebate_record));
        assertOpens(WithdrawalActivity.class, "返利兑现", click(R.id.rebate_incarnate));
        Session.assertOpens(MyCouponsActivity.class, click(R.id.applyView));
        assertOpens(ProfileActivity.class, "个人资料", click(R.id.avatarView));

        // The cart goes to the Taobao trade SDK, which has no Taobao app here.
        assertNull(click(R.id.my_tb_cart));
        // The trade SDK reports failure through its callback, the centre turns that into a toast,
        // and no activity starts.
        assertEquals("未安装手机淘宝", ShadowToast.getTextOfLatestToast());

        assertTrue(main.findViewById(R.id.weipanView).isShown());
        // The row's click passes on the stored configuration's "url".
        assertEquals(config.getString("url"), click(R.id.weipanView).getStringExtra("url"));
    }

    /**
     * Reads a view's text on the main screen.
     */
    private String text(int id) {
        return Session.text(main, id);
    }

    @Test
    public void profileSaveReachesTheServerAndTheCentre() throws Exception {
        Session.signIn();
        openMemberCentre();
        ProfileActivity profile = Session.open(ProfileActivity.class, click(R.id.avatarView));
        EditText nickname = (EditText) profile.findViewById(R.id.nickname);
        // The profile opens with the name the centre shows.
        assertEquals(text(R.id.nameView), nickname.getText().toString());
        nickname.setText("");
        profile.findViewById(R.id.save).performClick();
        // An empty nickname is refused with a toast.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        nickname.setText("新昵称");
        // Choosing female is stored on the server as gender "2".
        profile.findViewById(R.id.female).performClick();
        profile.findViewById(R.id.save).performClick();
        TestServer.settle();
        // Reads the profile straight from the server, so the assertions do not rest on the
        // screen's own state.
        JSONObject server = ActivityApi.getObject(null, ApiList.profile);
        assertEquals("新昵称", server.getString("nickname"));
        assertEquals("2", server.getString("gender"));
        // The centre shows the new name without being reopened.
        assertEquals("新昵称", text(R.id.nameView));
    }

    @Test
    public void settingSignOutLeavesTheAppSignedOut() throws Exception {
        Session.signIn();
        openMemberCentre();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, click(R.id.settingView)).setup().get();
        setting.findViewById(R.id.logout).performClick();
        TestServer.settle();
        // The sign-out finishes the setting screen and puts the centre back on its signed-out
        // texts.
        assertTrue(setting.isFinishing());
        assertEquals("点击登录", text(R.id.nameView));
        assertEquals(" - ", text(R.id.total_rebate_price));
        assertNull(HttpApi.user);
        assertNull(UserManager.currentUser);
        // Every client's user, the shared user and the stored token are all gone.
        assertNull(ConfigValues.getPreferences().getString("access_token", null));
        try {
            // With no token, a profile request fails with a sign-in-required ToastException.
            ActivityApi.getObject(null, ApiList.profile);
            fail();
        } catch (ToastException e) {
            assertEquals("需要用户登录并获得授权", e.getMessage());
        }
    }
}
