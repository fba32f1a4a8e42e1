/*
 * Drives a two-step phone form: one button asks the server to send a code, the other submits
 * phone, code and password, each as a RegTask on the thread pool. The mode argument picks both the
 * pair of HttpApi calls and the title; 0 is sign-up and any other value is handled as a reset.
 * Inputs are checked on the UI thread before a task starts. The task reports only an error message
 * or null, and onPostExecute turns that into a toast, the sign-in steps of onRegistered, or a pop
 * back to the previous page.
 */
package com.sylavio.cc.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.ActivityStack;
import com.sylavio.cc.activity.abstracts.MyBasicActivity;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.model.ToastException;
import com.sylavio.cc.util.AppInitUtils;
import com.sylavio.cc.util.AppUtils;
import com.sylavio.cc.util.IconToast;
import com.sylavio.cc.util.ToastUtil;

/**
 * Sign-up (mode 0) or password reset (mode 2) with a code sent to the phone. A new user is signed
 * in; a reset leads back to the login page.
 */
public class RegFragment extends Fragment implements View.OnClickListener {
    private int mode;
    private EditText phone;
    private EditText code;
    private EditText passwd;

    public static Fragment getInstance(int mode) {
        RegFragment fragment = new RegFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reg, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is set only for instances built by getInstance; a fragment made with the
        // bare constructor would fail here.
        mode = getArguments().getInt("mode");
        ((MyBasicActivity) getActivity()).setTitle(mode == 0 ? "注册" : "重置密码");
        View root = getView();
        phone = (EditText) root.findViewById(R.id.phone);
        code = (EditText) root.findViewById(R.id.code);
        passwd = (EditText) root.findViewById(R.id.passwd);
        root.findViewById(R.id.send_code).setOnClickListener(this);
        root.findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The 11-character check runs first, so it guards both buttons; sending a code needs only
        // the phone, while submitting also needs a non-empty code and password. Example: 10 digits
        // and either button gives the phone toast and no request.
        if (phone.getText().length() != 11) {
            ToastUtil.show("请输入正确的手机号");
        } else if (v.getId() == R.id.send_code) {
            new RegTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (code.getText().length() == 0) {
            ToastUtil.show("请输入验证码");
        } else if (passwd.getText().length() == 0) {
            ToastUtil.show("请输入密码");
        } else {
            new RegTask(true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * HttpApi.register signs the new user in, so the sign-in ends as in LoginFragment.
     */
    private void onRegistered(String mobile) {
        Activity activity = getActivity();
        IconToast.show(activity, "注册成功", R.mipmap.toast_icon_success);
        activity.getSharedPreferences("account", Context.MODE_PRIVATE).edit().putString("username", mobile).apply();
        AppUtils.onLoginSuccess();
        AppInitUtils.reinitialize();
        EventBus.getInstance().post(new BusEvent(2, 1024));
        EventBus.getInstance().post(new BusEvent(2, 1027));
        Intent intent = activity.getIntent();
        // The opening activity passes its hash code, an intent to continue with and optionally a
        // request code; the caller is looked up in ActivityStack so that it resumes the
        // interrupted action. A missing hashCode reads as 0, and a caller no longer on the stack
        // skips the relaunch.
        Activity caller = ActivityStack.getInstance().findByHashCode(intent.getIntExtra("hashCode", 0));
        if (intent.hasExtra("taskIntent") && caller != null) {
            // -1 is the default when no requestCode was passed, and the task intent then starts
            // without a result callback.
            int rc = intent.getIntExtra("requestCode", -1);
            if (rc != -1) {
                caller.startActivityForResult((Intent) intent.getParcelableExtra("taskIntent"), rc);
            } else {
                caller.startActivity((Intent) intent.getParcelableExtra("taskIntent"));
            }
        }
        // RESULT_OK tells an activity that started this screen for a result that sign-in
        // succeeded.
        activity.setResult(Activity.RESULT_OK);
        EventBus.getInstance().post(new BusEvent(2, 1028));
        activity.finish();
    }

    private class RegTask extends AsyncTask<Void, Void, String> {
        private final boolean submit;
        /**
         * Field initializers run when the task is constructed on the UI thread, so the form is
         * captured at the click and doInBackground never touches views.
         */
        private final String mobile = phone.getText().toString();
        private final String value = code.getText().toString();
        private final String password = passwd.getText().toString();

        RegTask(boolean submit) {
            this.submit = submit;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Success is signalled by null; only a ToastException is turned into a message for the
            // user.
            try {
                if (!submit) {
                    if (mode == 0) {
                        HttpApi.sendRegCode(mobile);
                    } else {
                        HttpApi.resetPasswordCode(mobile);
                    }
                } else if (mode == 0) {
                    HttpApi.register(mobile, value, password);
                } else {
                    HttpApi.resetPassword(mobile, value, password);
                }
                return null;
            } catch (ToastException e) {
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // The request may outlive the fragment; once it is detached, getActivity() and
            // getFragmentManager() would be null, so the result is dropped.
            if (!isAdded()) {
                return;
            }
            if (error != null) {
                ToastUtil.show(error);
            } else if (!submit) {
                ToastUtil.show("验证码已发送");
            } else {
                if (mode == 0) {
                    onRegistered(mobile);
                } else {
                    ToastUtil.show("密码已重置,请登录");
                    // A reset signs nobody in; popping the back stack returns to the page that
                    // opened this one.
                    getFragmentManager().popBackStack();
                }
            }
        }
    }
}
