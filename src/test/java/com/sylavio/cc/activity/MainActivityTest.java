/*
 * Runs activity.MainActivity under Robolectric, with TestServer started before each test and the
 * user logged out after it so no account carries over. open() builds and sets the activity up and
 * keeps the controller, so tests can later pause, resume or recreate the same activity; next()
 * takes the latest intent the activity started. The tests cover tab switching and fragment
 * retention across recreation, the search entry and the double back press, the GOTO preference
 * entry read on resume, and the mine tab's account entries, which depend on sign-in, user status
 * and phone.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.activity.ui.web.WebRedirectActivity;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.UserManager;
import com.sylavio.cc.fragment.DailyFragment;
import com.sylavio.cc.fragment.HomeFragment;
import com.sylavio.cc.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** activity.MainActivity: its numeric-id layout, four tabs, the GOTO entry and the account entries. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can drive lifecycle steps on one activity; after recreate() the instance
     * changes, so main must be read from it again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        TestServer.start();
    }

    @After
    public void signOut() {
        UserManager.logout();
    }

    private void open() {
        // setup() runs create through resume, and TestServer.settle() follows so anything
        // requested during those steps has answered before assertions read the screen.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestServer.settle();
    }

    private String title() {
        return ((TextView) main.findViewById(R.id.title_view)).getText().toString();
    }

    private Intent next() {
        // Robolectric removes the intent it returns, so each call yields the next launch once, or
        // null when nothing else was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabsAreKeptOnceShownInTurnAndRestoredAfterRecreation() {
        open();
        assertTrue(main.findViewById(R.id.main_container) instanceof FrameLayout);
        assertEquals("优惠券", title());
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertEquals(View.VISIBLE, main.findViewById(R.id.search_view).getVisibility());
        // The home tab's top compound drawable must have non-zero bounds, so it was sized rather
        // than left at 0 by 0.
        assertTrue(((TextView) main.findViewById(R.id.tab_home)).getCompoundDrawables()[1].getBounds().width() > 0);

        main.findViewById(R.id.tab_daily).performClick();
        // Idles the main looper so work the click posted has run before the title and visibility
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("优惠券", title());
        assertFalse(title().isEmpty());
        // The daily tab hides the search view and shows daily_view; its title is only required to
        // be non-empty and different from 优惠券.
        assertEquals(View.GONE, main.findViewById(R.id.search_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.daily_view).getVisibility());
        main.findViewById(R.id.tab_coupon).performClick();
        assertEquals("惠生活", title());
        main.findViewById(R.id.tab_mine_button).performClick();
        assertEquals("我的", title());
        assertTrue(main.findViewById(R.id.tab_mine).isSelected());
        main.findViewById(R.id.tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After each of the four tabs has been shown once, the manager holds all four fragments,
        // so switching hides the others instead of removing them.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.TAG).isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(DailyFragment.TAG).isHidden());

        main.findViewById(R.id.tab_mine_button).performClick();
        // recreate() rebuilds the activity from saved state; the mine tab picked just before must
        // come back titled 我的 and visible, with the fragment count still 4 and no duplicates.
        controller.recreate();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的", title());
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(MineFragment.TAG).isHidden());
    }

    @Test
    public void searchOpensSearchAndBackTwiceLeaves() {
        open();
        main.findViewById(R.id.search_view).performClick();
        Intent search = next();
        // The search intent is then started as its own activity to check that the screen it opens
        // is titled 搜索.
        Session.assertOpens(SearchActivity.class, search);
        SearchActivity searchScreen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        assertEquals("搜索", ((TextView) searchScreen.findViewById(R.id.actionbar_title)).getText().toString());

        // The first back press is consumed (onKeyDown returns true) and only shows the toast; the
        // second, sent straight after with no looper time between, finishes the activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    private Intent gotoEntry(String json) {
        // commit() writes the entry synchronously, and the two pause/resume cycles resume the
        // activity twice over the same entry.
        ConfigValues.getPreferences().edit().putString("GOTO", json).commit();
        controller.pause().resume().pause().resume();
        // The loading dialog is showing right after resume; 800 ms of looper time later every
        // dialog shown so far must be closed and the GOTO key removed.
        assertTrue(main.loadingDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        assertFalse(ConfigValues.getPreferences().contains("GOTO"));
        return next();
    }

    @Test
    public void aGotoEntryOpensItsScreenOnce() {
        open();
        // An activity_id of 101 opens DetailActivity and passes the id on as the string "101".
        Intent detail = gotoEntry("{\"activity_id\":101}");
        Session.assertOpens(DetailActivity.class, detail);
        assertEquals("101", detail.getStringExtra("activity_id"));
        // An activity_id of 0 does not pick the detail screen; flashsale_id 7 leads to
        // TimeDetailActivity, still carried in the activity_id extra, as "7".
        Intent sale = gotoEntry("{\"activity_id\":0,\"flashsale_id\":7}");
        Session.assertOpens(TimeDetailActivity.class, sale);
        assertEquals("7", sale.getStringExtra("activity_id"));
        Intent web = gotoEntry("{\"link\":\"https://m.example.invalid/x\"}");
        Session.assertOpens(WebRedirectActivity.class, web);
        assertEquals("https://m.example.invalid/x", web.getStringExtra("url"));
        // A link that is not a URL, such as "abc", starts nothing, yet gotoEntry still requires
        // the dialogs closed and the GOTO key cleared.
        assertNull(gotoEntry("{\"link\":\"abc\"}"));
    }

    @Test
    public void accountEntriesAskForSignInThenPhoneThenUpgrade() throws Exception {
        open();
        main.findViewById(R.id.tab_mine_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Signed out, both the join-history and upgrade entries start LoginActivity for a result
        // with request code 768 instead of their own screens.
        for (int entry : new int[]{R.id.mine_join_history, R.id.mine_upgrade}) {
            main.findViewById(entry).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
            Session.assertOpens(LoginActivity.class, login.intent);
            assertEquals(768, login.requestCode);
        }

        Session.signIn();
        main.findViewById(R.id.mine_join_history).performClick();
        Session.assertOpens(JoinHistoryActivity.class, next());
        // Setting status 1 on the current user and resuming shows overlay_view; upgrade then
        // toasts 账号无需升级 once TestServer settles.
        UserManager.currentUser.status = 1;
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.overlay_view).getVisibility());
        main.findViewById(R.id.mine_upgrade).performClick();
        TestServer.settle();
        assertEquals("账号无需升级", ShadowToast.getTextOfLatestToast());

        UserManager.currentUser.phone = "1380000";
        // Once the user has a phone, tapping upgrade shows a dialog.
        main.findViewById(R.id.mine_upgrade).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mineLoginShowsTheTaobaoSignInResult() {
        // Built with create, start and resume only, skipping the postCreate and visible steps that
        // setup() adds; the sign-in tap must toast "login:not signed in".
        controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        main = controller.get();
        main.findViewById(R.id.tab_mine_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_login).performClick();
        assertEquals("login:not signed in", ShadowToast.getTextOfLatestToast());
    }
}
