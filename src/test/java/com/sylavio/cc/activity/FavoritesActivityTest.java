/*
 * Signs in, checks that the empty favourites screen shows the R.id.none view, then adds activity
 * 102 with HttpApi.favorite and reopens the screen. The pull-to-refresh list's inner ListView must
 * hold that one entry, and a tap on it must request DetailActivity with activity_id 102.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavio.cc.*;
import com.sylavio.cc.api.HttpApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    @Test
    public void listsFavouritesAndOpensTheDetail() throws Exception {
        Session.signIn();
        assertTrue(Session.open(FavoritesActivity.class, null).findViewById(R.id.none).isShown());
        HttpApi.favorite("102");
        FavoritesActivity a = Session.open(FavoritesActivity.class, null);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        assertEquals(1, list.getAdapter().getCount());
        // The count is checked again after scrolling to the end, so a next-page load, if one runs,
        // must not add copies of the single favourite.
        Session.scrollToEnd(list);
        assertEquals(1, list.getAdapter().getCount());
        Session.tap(list, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("activity_id"));
    }
}
