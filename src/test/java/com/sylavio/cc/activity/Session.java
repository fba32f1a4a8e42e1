package com.sylavio.cc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.sylavio.cc.Start;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.squareup.otto.Subscribe;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** A member's steps: signs up and in on the stand-in server, opens screens, reads them, scrolls and taps lists. */
public class Session {

    public interface Step {
        void run() throws Exception;
    }

    public static String newMobile() {
        return "139" + (10000000 + System.nanoTime() % 90000000);
    }

    /** Signs a new account up and in; returns its mobile (password 123456). */
    public static String signIn() throws Exception {
        TestServer.start();
        String mobile = newMobile();
        HttpApi.sendRegCode(mobile);
        HttpApi.register(mobile, TestServer.code("sms:" + mobile), "123456");
        return mobile;
    }

    /** Starts the screen (the type's own intent when null) and lets its requests answer. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        TestServer.settle();
        return a;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts on the screen (and a dialog over it), each between bars. */
    public static String shown(Activity a) {
        return "|" + String.join("|", Start.texts(a)) + "|";
    }

    public static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The bus events ("group/code") posted while the step runs. */
    public static List<String> events(Step step) throws Exception {
        final List<String> events = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void on(BusEvent e) {
                events.add(e.getType() + "/" + e.getCode());
            }
        };
        EventBus.getInstance().register(subscriber);
        try {
            step.run();
        } finally {
            EventBus.getInstance().unregister(subscriber);
        }
        return events;
    }

    public static void scrollToEnd(ListView list) {
        AbsListView.OnScrollListener l = shadowOf(list).getOnScrollListener();
        int n = list.getAdapter().getCount();
        l.onScroll(list, 0, n, n);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.settle();
    }

    public static View tap(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        TestServer.settle();
        return row;
    }
}
