/*
 * Signs in, opens RebateRecordActivity and checks the record lists of three of its pager
 * fragments. list() looks among the fragments the manager holds for one of the given class and
 * takes its root view as the ListView, failing the test when none is attached; title() builds one
 * row from the adapter and reads its text1. The test checks the first pages, paging to the end of
 * the all-records list, and a tab click that moves the pager to the invalid-records page.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.api.UserManager;
import com.sylavio.cc.fragment.AllRecordFragment;
import com.sylavio.cc.fragment.InvalidRecordFragment;
import com.sylavio.cc.fragment.ManageRecordFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RebateRecordActivityTest {

    @After
    public void signOut() {
        UserManager.logout();
    }

    private static ListView list(RebateRecordActivity activity, Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Classes are compared exactly, so a subclass of the page would not match, and the
            // fragment's root view must itself be a ListView.
            if (f.getClass() == page) return (ListView) f.getView();
        }
        throw new AssertionError("no page " + page);
    }

    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void eachTabListsItsRecordsByPage() throws Exception {
        TestServer.start();
        HttpApi.doLogin("13800000001", "123456");
        RebateRecordActivity activity = Robolectric.setupActivity(RebateRecordActivity.class);
        TestServer.settle();
        ListView all = list(activity, AllRecordFragment.class);
        // The all and manage pages both hold ten rows right after setup, before any tab is picked.
        assertEquals(10, all.getAdapter().getCount());
        assertEquals("保温杯 500ml", title(all, 0));
        ListView manage = list(activity, ManageRecordFragment.class);
        assertEquals(10, manage.getAdapter().getCount());
        assertEquals("保温杯 500ml", title(manage, 0));

        // Reaching the end of a list loads its next page, until a page comes back empty.
        for (int i = 0; i < 3; i++) Session.scrollToEnd(all);
        // Three scrolls grow the list only from 10 to 11 rows; afterwards index 1 reads 无线鼠标 and
        // index 10 reads 记录商品 9.
        assertEquals(11, all.getAdapter().getCount());
        assertEquals("无线鼠标", title(all, 1));
        assertEquals("记录商品 9", title(all, 10));

        // A tab click shows its page; the invalid records load once the pager reaches them.
        ((ViewGroup) activity.findViewById(R.id.tabWidget)).getChildAt(2).performClick();
        TestServer.settle();
        // The third tab child, index 2, moves the pager to item 2, and only then is the
        // invalid-records page looked up, holding one row.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
        ListView lose = list(activity, InvalidRecordFragment.class);
        assertEquals(1, lose.getAdapter().getCount());
        assertEquals("无线鼠标", title(lose, 0));
    }
}
