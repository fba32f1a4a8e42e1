// Stand-in for the Umeng feedback SDK (FeedbackAgent): one conversation held in memory on the
// device; no feedback server is reached.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static final Conversation conversation = new Conversation();
    private static UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Conversation getDefaultConversation() {
        return conversation;
    }
}
