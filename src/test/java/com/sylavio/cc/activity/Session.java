package com.sylavio.cc.activity;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.*;

import com.sylavio.cc.TestServer;
import com.sylavio.cc.api.HttpApi;

/** A member's steps: signs up and in on the stand-in server, scrolls and taps lists. */
public class Session {

    public static void signIn() throws Exception {
        TestServer.start();
        String mobile = "139" + (10000000 + System.nanoTime() % 90000000);
        HttpApi.sendRegCode(mobile);
        HttpApi.register(mobile, TestServer.code("sms:" + mobile), "123456");
    }

    public static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
        int n = list.getAdapter().getCount();
        l.onScroll(list, 0, n, n);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.settle();
    }

    public static View tap(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        TestServer.settle();
        return row;
    }
}
