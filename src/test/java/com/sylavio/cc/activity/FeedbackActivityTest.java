/*
 * Fills in the feedback form, taps the action bar's right-hand text and reads the outcome from
 * three places: the toast, whether the activity is finishing, and the contact and conversation
 * held by FeedbackAgent. send builds a fresh activity on each call, so every submission starts
 * from an empty form. The test checks that empty content is refused and that a signed-in
 * submission stores the user's uid and the text. It also checks that a phone key appears in the
 * contact only after the eleven-digit number is sent.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.*;

import com.sylavio.cc.R;
import com.sylavio.cc.api.HttpApi;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static FeedbackActivity send(String content, String phone) {
        FeedbackActivity a = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) a.findViewById(R.id.content)).setText(content);
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        // The submit control lives in the action bar's custom view, not in the content layout, so
        // it is looked up there. The label check guards against finding the wrong view.
        View submit = a.getActionBar().getCustomView().findViewById(R.id.actionbar_right_txt);
        assertEquals("提交", ((TextView) submit).getText().toString());
        submit.performClick();
        return a;
    }

    @Test
    public void refusesEmptyTextThenSendsWithUidAndCloses() throws Exception {
        Session.signIn();
        FeedbackActivity a = send("", "");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        a = send("希望多些优惠", "1380013");
        // A new FeedbackAgent on the same context is expected to read back what the submission
        // saved, namely the uid contact and the last reply's text.
        FeedbackAgent agent = new FeedbackAgent(a);
        Map<String, String> contact = agent.getUserInfo().getContact();
        assertEquals(HttpApi.user.uid, contact.get("uid"));
        assertFalse(contact.containsKey("phone"));
        List<Reply> sent = agent.getDefaultConversation().getReplyList();
        assertEquals("希望多些优惠", sent.get(sent.size() - 1).content);
        assertEquals("反馈已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // The seven-digit 1380013 above left no phone key, while this eleven-digit number is
        // stored. The agent created earlier is reused to read it.
        send("再来一条", "13800138000");
        assertEquals("13800138000", agent.getUserInfo().getContact().get("phone"));
    }
}
