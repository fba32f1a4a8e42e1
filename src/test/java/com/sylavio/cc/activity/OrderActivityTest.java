/*
 * Signs up a new account, applies for item 102, then opens OrderActivity_ with an intent from the
 * generated OrderIntentBuilder and checks the header texts, the countdown and the order list. A
 * second open, with an end time in the past and no showInfo extra, checks the finished state.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylavio.cc.*;
import com.sylavio.cc.api.HttpApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void showsHeaderAndLoadsOrdersPageByPage() throws Exception {
        Session.signIn();
        HttpApi.applyFor("102", "url");
        OrderActivity_ a = Session.open(OrderActivity_.class, new OrderIntentBuilder(RuntimeEnvironment.getApplication()).extra("id", "102")
                .extra("showInfo", true).extra("winnerCount", 3).extra("endTime", "2099-01-01 00:00:00").get());
        // The three header texts are joined with bars so one assertion covers them; a winnerCount
        // of 3 reads 前3名中奖.
        assertEquals("淘宝好物半价抢|价格：9.90|前3名中奖", a.nameText.getText() + "|" + a.priceText.getText() + "|" + a.rankText.getText());
        assertTrue(a.numberText.getText().toString().matches("已有\\d+人参与"));
        assertTrue(a.countdownText.getText().toString().startsWith("距离结束："));
        ListView list = a.findViewById(R.id.listView);
        int rows = list.getAdapter().getCount();
        assertTrue(rows >= 2);
        Session.scrollToEnd(list);
        // Scrolling to the end leaves the row count unchanged.
        assertEquals(rows, list.getAdapter().getCount());

        a = Session.open(OrderActivity_.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity_.class).putExtra("id", "102").putExtra("endTime", "2020-01-01 00:00:00"));
        // Without showInfo the info layout is gone, and the past end time shows 已经结束 instead of a
        // countdown.
        assertEquals(View.GONE, a.infoLayout.getVisibility());
        assertEquals("已经结束", a.countdownText.getText().toString());
    }
}
