/*
 * Drives CpCategoryActivity, whose pager pages are CpCategoryFragment instances told apart by
 * getPosition(): page 0 holds the hot keywords and the search history, page 1 the sellers. Before
 * each test TestServer starts and the activity is set up, with the controller kept for pause and
 * resume. search() fills the keyword field of whatever screen it is given and taps its right bar
 * button, so the same helper drives this screen and the GoodsCategory2Activity results it opens.
 * The history is read back through ListCache under History, the hot keys under cache_HotKeyJson.
 */
package com.sylavio.cc.activity.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.sylavio.cc.R;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.activity.ShowActivityList;
import com.sylavio.cc.activity.ShowFastFoodList;
import com.sylavio.cc.activity.search.fragment.CpCategoryFragment;
import com.sylavio.cc.activity.ui.web.WebRedirectActivity;
import com.sylavio.cc.api.cache.ListCache;
import com.sylavio.cc.activity.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CpCategoryActivityTest {
    private ActivityController<CpCategoryActivity> controller;
    private CpCategoryActivity activity;

    @Before
    public void open() {
        TestServer.start();
        controller = Robolectric.buildActivity(CpCategoryActivity.class).setup();
        activity = controller.get();
        TestServer.settle();
    }

    private CpCategoryFragment page(int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Casts every fragment in the manager, so a fragment of any other type there would
            // throw ClassCastException; the test fails when no page has the position.
            if (((CpCategoryFragment) f).getPosition() == position) return (CpCategoryFragment) f;
        }
        throw new AssertionError("no page " + position);
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Types the keyword into the screen's field and taps 搜索. */
    private static void search(Activity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.search_keyword)).setText(keyword);
        screen.findViewById(R.id.actionbar_right_txt).performClick();
        TestServer.settle();
    }

    @Test
    public void typedKeywordsListTheirGoods() {
        // A keyword of a single space starts no activity and, as the next history check shows, is
        // not stored.
        search(activity, " ");
        assertNull(next());
        search(activity, "鼠标");
        assertEquals(Arrays.asList("鼠标"), ListCache.readPreferenceList("History"));
        Activity goods = Session.open(GoodsCategory2Activity.class, next());
        // The first argument is the failure message, so a failure prints the bar-joined screen
        // texts; the results must show the keyword, then 无线鼠标, and nothing for 保温杯.
        assertTrue(Session.shown(goods), Session.shown(goods).contains("|鼠标|无线鼠标|") && !Session.shown(goods).contains("保温杯"));
        goods.findViewById(R.id.lv_card).performClick();
        Intent link = next();
        // Tapping the goods card opens WebRedirectActivity with the item's url, ending in item/g2.
        assertEquals(WebRedirectActivity.class.getName(), link.getComponent().getClassName());
        assertTrue(link.getStringExtra("url").endsWith("page/taobao/item/g2"));

        // Searching again from the results screen replaces its list: 保温杯 results appear and 无线鼠标
        // is gone.
        search(goods, "保温杯");
        assertTrue(Session.shown(goods), Session.shown(goods).contains("|保温杯|保温杯 500ml|") && !Session.shown(goods).contains("无线鼠标"));
        // Nothing matches: the list below the field shows no goods.
        search(goods, "手机");
        // The keyword still shows, but no lv_card view is left in the hierarchy.
        assertTrue(Session.shown(goods), Session.shown(goods).contains("|手机|") && goods.findViewById(R.id.lv_card) == null);
    }

    @Test
    public void hotKeysKeepAndClearTheHistory() {
        View view = page(0).getView();
        AdapterView<?> keys = (AdapterView<?>) view.findViewById(R.id.mPosition_items);
        ListView history = (ListView) view.findViewById(R.id.mHistory);
        // Three hot keys are shown and cached in the order 保温杯, 鼠标, 肯德基, and the history list
        // stays GONE while empty.
        assertEquals(3, keys.getAdapter().getCount());
        assertEquals(Arrays.asList("保温杯", "鼠标", "肯德基"), ListCache.readCacheList("cache_HotKeyJson"));
        assertEquals(View.GONE, history.getVisibility());

        // Tapping key 1 searches 鼠标; tapping key 0 afterwards adds 保温杯, and its intent is left
        // unread.
        Session.tap(keys, 1);
        Intent search = next();
        assertEquals(GoodsCategory2Activity.class.getName(), search.getComponent().getClassName());
        assertEquals("鼠标", search.getStringExtra("keyword"));
        Session.tap(keys, 0);
        // Back from the search the history shows the picked keywords, the latest first.
        controller.pause().resume();
        assertEquals(View.VISIBLE, history.getVisibility());
        // History row 1 is 鼠标, since 保温杯 was picked last; tapping it moves it to the front, giving
        // 鼠标, 保温杯 with no duplicate and still two rows.
        Session.tap(history, 1);
        assertEquals(Arrays.asList("鼠标", "保温杯"), ListCache.readPreferenceList("History"));
        assertEquals(2, history.getAdapter().getCount());

        // A row's history_remove deletes only that keyword; clearhistory then empties the stored
        // list and the adapter and hides the view again.
        history.getAdapter().getView(0, null, history).findViewById(R.id.history_remove).performClick();
        assertEquals(Arrays.asList("保温杯"), ListCache.readPreferenceList("History"));
        view.findViewById(R.id.clearhistory).performClick();
        assertTrue(ListCache.readPreferenceList("History").isEmpty());
        assertEquals(0, history.getAdapter().getCount());
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void sellersAreListedOnceAndOpenTheirCoupons() {
        CpCategoryFragment sellers = page(1);
        // A rebuilt view loads the sellers again (from the cache now) without listing them twice.
        activity.getSupportFragmentManager().beginTransaction().detach(sellers).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(sellers).commitNow();
        TestServer.settle();
        AdapterView<?> grid = (AdapterView<?>) sellers.getView().findViewById(R.id.mPosition_items);
        // Three rows after two loads of the same three sellers.
        assertEquals(3, grid.getAdapter().getCount());

        Session.tap(grid, 0);
        Intent intent = next();
        assertEquals(ShowActivityList.class.getName(), intent.getComponent().getClassName());
        // The first seller's id s1 and title 肯德基 travel as extras, and the screen opened with them
        // shows two items in fast_food_grid.
        assertEquals("s1", intent.getStringExtra("seller_id"));
        assertEquals("肯德基", intent.getStringExtra("seller_title"));
        // Opened as ShowActivityList but held as ShowFastFoodList, so ShowActivityList must be
        // that type or a subclass of it.
        ShowFastFoodList coupons = Session.open(ShowActivityList.class, intent);
        assertEquals(2, ((AdapterView<?>) coupons.findViewById(R.id.fast_food_grid)).getAdapter().getCount());
    }
}
