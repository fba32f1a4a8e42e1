/*
 * Collects feedback text and an optional phone number and submits them through the Umeng feedback
 * agent, tagged with the current user's uid; the screen closes once the agent reports the user
 * reply as sent.
 */
package com.sylavio.cc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sylavio.cc.R;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.MyToast;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedbackActivity extends MyBasicActivity {
    private EditText content, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle("意见反馈");
        content = (EditText) findViewById(R.id.content);
        phone = (EditText) findViewById(R.id.phone);
        setRightTxt("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty content is rejected before any agent or contact data is built.
                if (content.getText().toString().length() == 0) {
                    MyToast.makeText("请输入反馈内容");
                    return;
                }
                FeedbackAgent fb = new FeedbackAgent(FeedbackActivity.this);
                UserInfo info = new UserInfo();
                Map<String, String> contact = new HashMap<String, String>();
                // The uid is always put into the contact map, so HttpApi.user must be non-null
                // here or the click throws.
                contact.put("uid", HttpApi.user.uid);
                // The phone is attached only if longer than 10 characters, so an 11-digit number
                // is sent while a 10-character entry is dropped.
                if (phone.getText().toString().length() > 10) {
                    contact.put("phone", phone.getText().toString());
                }
                info.setContact(contact);
                fb.setUserInfo(info);
                fb.getDefaultConversation().addUserReply(content.getText().toString());
                // The activity finishes only from onSendUserReply; until sync reports a sent
                // reply, the screen stays open.
                fb.getDefaultConversation().sync(new Conversation.SyncListener() {
                    @Override
                    public void onSendUserReply(List<Reply> replyList) {
                        MyToast.makeText("反馈已提交");
                        finish();
                    }

                    @Override
                    public void onReceiveDevReply(List<DevReply> replyList) {

                    }
                });
            }
        });
    }
}
