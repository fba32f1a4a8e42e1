/*
 * Signs in, joins activity 103 as installer and 102 as url, then drives JoinHistoryActivity's edit
 * mode on the free page and reads the paid page through the ViewPager. page casts the current
 * fragment's root view to a ListView, so it reads whichever tab is showing. In edit mode the
 * bottom bar appears, picked rows are counted and select-all toggles them. Clear removes the
 * picked rows on the server, and TestServer.settle lets that answer arrive before the checks. The
 * @After sign-out ends the session this test started.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sylavio.cc.R;
import com.sylavio.cc.Start;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.api.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The member's join history: free and paid pages, edit mode, pick and clear. */
@RunWith(RobolectricTestRunner.class)
public class JoinHistoryActivityTest {

    @After
    public void signOut() {
        UserManager.logout();
    }

    private static ListView page(JoinHistoryActivity a) {
        return (ListView) a.getCurrentFragment().getView();
    }

    @Test
    public void listsJoinsByPageAndClearsThePickedOnes() throws Exception {
        Session.signIn();
        HttpApi.applyFor("103", "installer");
        HttpApi.applyFor("102", "url");
        JoinHistoryActivity a = Session.open(JoinHistoryActivity.class, null);
        assertTrue(Start.texts(a).containsAll(java.util.Arrays.asList("参与记录", "已参与", "已付费", "编辑")));
        ListView free = page(a);
        assertEquals(1, free.getAdapter().getCount());
        assertTrue(Start.texts(a).contains("免费试用App会员"));

        a.findViewById(R.id.actionbar_right_txt).performClick();
        assertEquals(View.VISIBLE, a.bottomView.getVisibility());
        assertEquals("完成", Session.text(a, R.id.actionbar_right_txt));
        // In edit mode a tap picks the row instead of opening it. With the single row picked, the
        // count reads 1 and the select-all control becomes selected.
        Session.tap(free, 0);
        assertEquals("共1个", Session.text(a, R.id.count_view));
        assertTrue(a.selectView.isSelected());
        // Two clicks on select-all unpick and then repick everything, leaving the one row picked
        // for clear to remove.
        a.selectView.performClick();
        assertEquals("共0个", Session.text(a, R.id.count_view));
        a.selectView.performClick();
        a.findViewById(R.id.clear_view).performClick();
        TestServer.settle();
        assertEquals(0, free.getAdapter().getCount());
        assertEquals(View.GONE, a.bottomView.getVisibility());
        assertEquals("编辑", Session.text(a, R.id.actionbar_right_txt));

        // Edit mode is entered again before switching tabs. After the switch the bottom bar is
        // gone, so moving to the paid page leaves edit mode.
        a.findViewById(R.id.actionbar_right_txt).performClick();
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        TestServer.settle();
        assertEquals(View.GONE, a.bottomView.getVisibility());
        ListView paid = page(a);
        assertEquals(1, paid.getAdapter().getCount());
        assertEquals("淘宝好物半价抢", ((org.json.JSONObject) paid.getAdapter().getItem(0)).optString("title"));

        // A freshly opened activity also shows an empty free page, which shows the clear reached
        // the server and not only the adapter.
        assertEquals(0, page(Session.open(JoinHistoryActivity.class, null)).getAdapter().getCount());
    }
}
