/*
 * Signs in a known account through HttpApi.doLogin, opens MessageActivity_, settles TestServer and
 * reads the rows its listView adapter builds. row() builds a row with getView(row, null,
 * listView), passing no recycled view, and returns the text of one TextView in it, so the list
 * need not be laid out.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.api.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @After
    public void signOut() {
        UserManager.logout();
    }

    private static String row(MessageActivity_ activity, int row, int text) {
        return ((TextView) activity.listView.getAdapter().getView(row, null, activity.listView).findViewById(text))
                .getText().toString();
    }

    @Test
    public void listsTheSignedInUsersMessages() throws Exception {
        TestServer.start();
        HttpApi.doLogin("13800000001", "123456");
        MessageActivity_ activity = Robolectric.setupActivity(MessageActivity_.class);
        TestServer.settle();
        // The listView field must be the same instance as the view with id listView.
        assertSame(activity.listView, activity.findViewById(R.id.listView));
        assertEquals(2, activity.listView.getAdapter().getCount());
        assertEquals("欢迎", row(activity, 0, android.R.id.text1));
        assertEquals("返利到账", row(activity, 1, android.R.id.text1));
        // Only the start of the second message's body is checked.
        assertTrue(row(activity, 1, android.R.id.text2).startsWith("您有一笔返利 3.00 元到账"));
    }
}
