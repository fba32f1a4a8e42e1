// Stand-in for the Umeng feedback SDK (Conversation): keeps the user's replies; sync hands the
// unsent ones to the listener as sent. No developer replies ever arrive.
package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> replies = new ArrayList<Reply>();
    private int sent;

    public interface SyncListener {
        void onSendUserReply(List<Reply> replyList);

        void onReceiveDevReply(List<DevReply> replyList);
    }

    public synchronized void addUserReply(String content) {
        replies.add(new Reply(content));
    }

    public synchronized List<Reply> getReplyList() {
        return new ArrayList<Reply>(replies);
    }

    public void sync(SyncListener listener) {
        List<Reply> unsent;
        synchronized (this) {
            unsent = new ArrayList<Reply>(replies.subList(sent, replies.size()));
            sent = replies.size();
        }
        listener.onSendUserReply(unsent);
        listener.onReceiveDevReply(new ArrayList<DevReply>());
    }
}
