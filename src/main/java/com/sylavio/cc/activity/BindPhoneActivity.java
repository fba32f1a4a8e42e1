package com.sylavio.cc.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.MyBasicActivity;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.ToastException;
import com.sylavio.cc.util.ToastUtil;

/**
 * Binds a phone number to the signed-in account with a code sent to it; returns RESULT_OK.
 */
public class BindPhoneActivity extends MyBasicActivity implements View.OnClickListener {
    private EditText phone;
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setTitle("绑定手机号");
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        findViewById(R.id.send_code).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (phone.getText().length() != 11) {
            ToastUtil.show("请输入正确的手机号");
        } else if (v.getId() == R.id.send_code) {
            new BindTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (code.getText().length() == 0) {
            ToastUtil.show("请输入验证码");
        } else {
            new BindTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class BindTask extends AsyncTask<Void, Void, String> {
        private final boolean bind;
        private final String mobile = phone.getText().toString();
        private final String value = code.getText().toString();

        BindTask(boolean bind) {
            this.bind = bind;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                if (bind) {
                    HttpApi.bindMobile(mobile, value);
                } else {
                    HttpApi.sendRegCode(mobile);
                }
                return null;
            } catch (ToastException e) {
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            if (error != null) {
                ToastUtil.show(error);
            } else if (!bind) {
                ToastUtil.show("验证码已发送");
            } else {
                ToastUtil.show("绑定成功");
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
