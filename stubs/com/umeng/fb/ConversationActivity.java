// Stand-in for the Umeng feedback SDK (ConversationActivity): lists the messages of the default
// conversation and sends new ones through it.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Shows every stored reply on open, then appends each batch that sync hands back; since sync
 * returns only replies not yet sent, each message appears once, and an empty input sends nothing.
 */
public class ConversationActivity extends Activity {
    private ArrayAdapter<String> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Conversation conversation = new FeedbackAgent(this).getDefaultConversation();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        messages = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(messages);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final EditText input = new EditText(this);
        root.addView(input);
        Button send = new Button(this);
        send.setText(android.R.string.ok);
        root.addView(send);
        setContentView(root);
        show(conversation.getReplyList());
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input.length() == 0) {
                    return;
                }
                conversation.addUserReply(input.getText().toString());
                input.setText("");
                conversation.sync(new Conversation.SyncListener() {
                    @Override
                    public void onSendUserReply(List<Reply> replyList) {
                        show(replyList);
                    }

                    @Override
                    public void onReceiveDevReply(List<DevReply> replyList) {
                        show(replyList);
                    }
                });
            }
        });
    }

    private void show(List<? extends Reply> replies) {
        for (Reply reply : replies) {
            messages.add(reply.content);
        }
    }
}
