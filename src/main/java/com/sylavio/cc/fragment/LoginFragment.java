/*
 * Runs the phone-and-password login screen inside an activity's content container.
 * onActivityCreated wires the inputs, their clear buttons, the register and forgot-password links
 * and the keyboard's done action, and it fills in the last saved username. login() checks the
 * input on the main thread and then starts LoginTask, which calls ActivityApi.login in the
 * background and handles the outcome back on the main thread. On success it saves the username,
 * posts bus events, starts any intent another activity left waiting, and finishes the activity
 * with RESULT_OK. The remaining overrides pass lifecycle and visibility changes to VdsAgent.
 */
package com.sylavio.cc.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.ActivityStack;
import com.sylavio.cc.activity.abstracts.MyBasicActivity;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.dialog.ProgressDialog;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.util.AppInitUtils;
import com.sylavio.cc.util.AppUtils;
import com.sylavio.cc.util.IconToast;
import com.sylavio.cc.util.Logger;
import com.sylavio.cc.util.ToastException;
import com.sylavio.cc.util.ToastUtil;
import com.sylavio.cc.view.BlockadeAccountCustomDialog;
import com.sylavio.cc.view.ClearableTextWatcher;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/*
 *  @Description:登陆
 */

@Instrumented
public class LoginFragment extends Fragment implements View.OnClickListener {

    /**
     * These views are bound in onActivityCreated and stay null before it runs.
     */
    private EditText username;
    private EditText passwd;
    private View actionbar_input_clear;
    private View actionbar_inputpwd_clear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast assumes the host is a MyBasicActivity.
        if (getActivity() != null) {
            ((MyBasicActivity) getActivity()).setTitle("登录");
        }

        // getView() is non-null here because onCreateView returned the inflated layout.
        View root = getView();
        root.findViewById(R.id.login).setOnClickListener(this);
        root.findViewById(R.id.reg).setOnClickListener(this);
        username = (EditText) root.findViewById(R.id.username);

        passwd = (EditText) root.findViewById(R.id.passwd);

        actionbar_input_clear = root.findViewById(R.id.actionbar_input_clear);
        actionbar_inputpwd_clear = root.findViewById(R.id.actionbar_inputpwd_clear);

        actionbar_input_clear.setOnClickListener(this);
        actionbar_inputpwd_clear.setOnClickListener(this);


        // Each clear button is visible only while its field has text; the focus listener below
        // hides it on focus loss and shows it again on focus if text remains.
        username.addTextChangedListener(new ClearableTextWatcher(username) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (s.length() == 0) {
                    actionbar_input_clear.setVisibility(View.GONE);
                } else {
                    actionbar_input_clear.setVisibility(View.VISIBLE);
                }
            }
        });


        username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    actionbar_input_clear.setVisibility(View.GONE);

                } else {
                    if (username.getText().length() != 0) {
                        actionbar_input_clear.setVisibility(View.VISIBLE);


                    }

                }
            }
        });


        // The password field and its own clear button follow the same rule.
        passwd.addTextChangedListener(new ClearableTextWatcher(passwd) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                if (s.length() == 0) {
                    actionbar_inputpwd_clear.setVisibility(View.GONE);
                } else {
                    actionbar_inputpwd_clear.setVisibility(View.VISIBLE);


                }

            }
        });


        passwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    actionbar_inputpwd_clear.setVisibility(View.GONE);

                } else {

                    if (passwd.getText().length() != 0) {
                        actionbar_inputpwd_clear.setVisibility(View.VISIBLE);

                    }

                }
            }
        });


        root.findViewById(R.id.forget).setOnClickListener(this);

        // Only IME_ACTION_DONE starts a login, but true is returned for every action, so the
        // editor treats all of them as handled.
        passwd.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        login();
                        break;
                }

                return true;
            }
        });

        // Prefills the username stored by onLoginResult after the last successful login; if none
        // is stored, the field stays empty.
        SharedPreferences sp = getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);

        if (sp.getString("username", null) != null) {
            username.setText(sp.getString("username", null));
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        FragmentManager fm;
        FragmentTransaction ft;
        switch (v.getId()) {


            case R.id.reg:
                fm = getFragmentManager();
                ft = fm.beginTransaction();
                // Register and forgot-password both put RegFragment into the same container, with
                // argument 0 or 2 and back-stack name "login" or "reset", so Back returns here.
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state.
                ft.replace(R.id.content, RegFragment.getInstance(0)).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack("login").commitAllowingStateLoss();
                break;

            case R.id.forget:
                fm = getFragmentManager();
                ft = fm.beginTransaction();
                ft.replace(R.id.content, RegFragment.getInstance(2)).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack("reset").commitAllowingStateLoss();
                break;
            case R.id.login:
                login();
                break;

            //清除文本内容

            case R.id.actionbar_input_clear:
                // Setting empty text fires afterTextChanged, which hides the matching clear
                // button.
                username.setText("");
                break;

            case R.id.actionbar_inputpwd_clear:
                passwd.setText("");
                break;
        }
    }


    /**
     * The String field username shadows the fragment's EditText of the same name, so the outer
     * field is reached through LoginFragment.this.
     */
    private class LoginTask extends AsyncTask<Void, Void, Boolean> {

        private String username;

        private String password;

        /**
         * Stays empty unless the login call throws ToastException; onLoginResult uses it to choose
         * between the blocked-account dialog and a toast.
         */
        private String errorMessage = "";


        private ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the main thread before the background work, so doInBackground never touches
            // the views.
            username = LoginFragment.this.username.getText().toString();
            password = LoginFragment.this.passwd.getText().toString();

            progressDialog = ProgressDialog.show(getActivity(), "", "", true, null, 0);

        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            try {
                // Only a ToastException becomes a false result, with its message kept; returning
                // normally means success.
                ActivityApi.login(username, password);
            } catch (ToastException e) {
                errorMessage = e.getMessage();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            onLoginResult(result);
            super.onPostExecute(result);
        }

        protected void onLoginResult(final Boolean ret) {

            // The dialog is dismissed only while the fragment is still added.
            if (LoginFragment.this.isAdded() && progressDialog != null) {
                progressDialog.dismiss();
            }

            if (ret) {
                // Runs before the isAdded check, so this success handling happens even if the
                // fragment was removed meanwhile; every step after the check needs the activity.
                AppUtils.onLoginSuccess();
                if (!LoginFragment.this.isAdded()) {
                    return;
                }
                IconToast.show(getActivity(), "登录成功", R.mipmap.toast_icon_success);
                SharedPreferences sp = LoginFragment.this.getActivity().getSharedPreferences("account", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Saves the username captured in onPreExecute, which onActivityCreated prefills
                // next time.
                editor.putString("username", username);
                editor.apply();
                AppInitUtils.reinitialize();
                // Events 1024 and 1027 are posted after reinitialization, and 1028 follows once
                // the result is set.
                EventBus.getInstance().post(new BusEvent(2, 1024));
                EventBus.getInstance().post(new BusEvent(2, 1027));
                Activity activity = getActivity();
                Intent intent = activity.getIntent();

                // The waiting activity is looked up by its hashCode, and nothing is started if
                // none matches. A requestCode other than -1 uses startActivityForResult, so 5
                // starts for result with 5, while a missing requestCode defaults to -1 and a plain
                // startActivity.
                if (intent.hasExtra("taskIntent") && intent.hasExtra("hashCode")) {
                    Activity activityTask = ActivityStack.getInstance().findByHashCode(intent.getIntExtra("hashCode", 999));
                    if (activityTask != null) {
                        int rc = intent.getIntExtra("requestCode", -1);
                        Intent taskIntent = (Intent) intent.getParcelableExtra("taskIntent");
                        if (rc != -1) {
                            activityTask.startActivityForResult(taskIntent, rc);
                        } else {
                            activityTask.startActivity(taskIntent);
                        }
                    }

                }

                Logger.debug("=========LoginActivity===登录完成============");
                //登录成功后修改状态

                activity.setResult(Activity.RESULT_OK);

                EventBus.getInstance().post(new BusEvent(2, 1028));

                activity.finish();

            } else if ("用户禁止登录".equals(errorMessage)) {
                if (!LoginFragment.this.isAdded()) {
                    return;
                }

                new BlockadeAccountCustomDialog(getActivity()).show();

            } else {

                ToastUtil.show(errorMessage);
            }
        }
    }


    //登录操作

    private void login() {

        // Validation stops at the first failure: an empty username, then a length other than 11
        // characters, then an empty password. Only the length is checked, so 10 digits fails and
        // any 11 characters pass.
        int len = username.getText().toString().length();

        if (len == 0) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (len != 11) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }

        if (passwd.getText().toString().length() < 1) {
            ToastUtil.show("请输入密码");
            return;
        }

        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        new LoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these lifecycle overrides calls super first and then reports the same change to
        // VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
