/*
 * Edits the signed-in user's profile, which is held in HttpApi.user. onCreate shows the cached
 * user at once, then load refreshes it off the main thread and shows it again. Saving also goes
 * through load, which sends the update first and then reloads, so after a successful save the
 * fields are redrawn from the reloaded profile. A failed request only shows a toast and leaves the
 * fields as they were.
 */
package com.sylavio.cc.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.BaseActionBarActivity;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.model.ToastException;
import com.sylavio.cc.model.User;
import com.sylavio.cc.util.ImageOptions;
import com.sylavio.cc.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The signed-in user's profile screen, opened from the member centre's avatar or name: avatar,
 * nickname, gender and mobile from my/profile; the nickname and gender are saved with
 * HttpApi.updatepProfile (gender "1" 男, "2" 女).
 */
public class ProfileActivity extends BaseActionBarActivity implements View.OnClickListener {
    private ImageView avatar;
    private EditText nickname;
    private RadioGroup gender;
    private TextView mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTitle("个人资料");
        avatar = (ImageView) findViewById(R.id.avatar);
        nickname = (EditText) findViewById(R.id.nickname);
        gender = (RadioGroup) findViewById(R.id.gender);
        mobile = (TextView) findViewById(R.id.mobile);
        findViewById(R.id.save).setOnClickListener(this);
        show();
        // Passing null for name skips the update and only reloads the profile.
        load(null, null, new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
    }

    private void show() {
        User user = HttpApi.user;
        // When no user is loaded, the fields keep what the layout gave them.
        if (user == null) return;
        ImageLoader.getInstance().displayImage(user.avatar, avatar, ImageOptions.create(R.mipmap.personal_notlogin, false));
        nickname.setText(user.nickname);
        // Each gender radio button carries its gender value as its tag, so the button whose tag
        // equals user.gender is checked; a value that matches no tag checks nothing.
        RadioButton checked = (RadioButton) gender.findViewWithTag(user.gender);
        if (checked != null) checked.setChecked(true);
        mobile.setText(user.mobile);
    }

    @Override
    public void onClick(View v) {
        String name = nickname.getText().toString().trim();
        if (name.length() == 0) {
            ToastUtil.show("请输入昵称");
            return;
        }
        // With no button checked the id is -1, no view is found, and an empty sex is sent.
        View checked = gender.findViewById(gender.getCheckedRadioButtonId());
        load(name, checked == null ? "" : (String) checked.getTag(), new Runnable() {
            @Override
            public void run() {
                // The member centre shows the new name.
                EventBus.getInstance().post(new BusEvent(2, 1027));
                show();
            }
        });
    }

    /**
     * Saves the nickname and gender when given, then reloads my/profile and runs shown; a failure
     * is toasted and keeps what the screen shows. The member pages read the profile through it.
     */
    public static void load(final String name, final String sex, final Runnable shown) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Both calls run on the thread pool. A ToastException from either call becomes the
                // returned message, and a null return means success.
                try {
                    if (name != null) HttpApi.updatepProfile(name, sex);
                    HttpApi.myProfile();
                    return null;
                } catch (ToastException e) {
                    return e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String error) {
                // This runs on the main thread, so both the toast and the shown callback may touch
                // views.
                if (error != null) {
                    ToastUtil.show(error);
                } else {
                    shown.run();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
