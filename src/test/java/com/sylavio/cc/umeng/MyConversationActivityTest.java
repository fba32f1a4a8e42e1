/*
 * Stores a user reply in the feedback SDK's default conversation, then opens
 * MyConversationActivity and checks that the screen lists it under its own action-bar title and
 * that the bar's back button finishes the activity.
 */
package com.sylavio.cc.umeng;

import static org.junit.Assert.*;

import com.sylavio.cc.*;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MyConversationActivityTest {

    @Test
    public void showsKeptConversationUnderOwnBarAndBackCloses() {
        new FeedbackAgent(RuntimeEnvironment.getApplication()).getDefaultConversation().addUserReply("没有收到优惠券");
        MyConversationActivity a = Robolectric.setupActivity(MyConversationActivity.class);
        assertTrue(Start.texts(a).containsAll(java.util.Arrays.asList("意见反馈", "没有收到优惠券")));
        a.getActionBar().getCustomView().findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }
}
