/*
 * Wraps each screen's layout in a shared action bar, and finishes the activity when a logout
 * broadcast arrives. The bar has a title, two left icon slots, two right icon slots, a right text
 * button and a divider. onCreate pushes the activity onto ActivityStack and registers the logout
 * receiver; onDestroy unregisters it and removes the activity. Every setContentView path except
 * customLayout=true ends in setContentView(View, int), which builds the wrapper and finds the bar
 * views. onResume and onPause report to Umeng analytics and to the log.
 */
package com.sylavio.cc.activity.abstracts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavio.cc.MyApp;
import com.sylavio.cc.R;
import com.sylavio.cc.activity.ui.MainActivity;
import com.sylavio.cc.util.Logger;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActionBarActivity extends FragmentActivity {
    /**
     * The bar views below are found by setContentView(View, int) and stay null until it runs. With
     * a custom layout they stay null for good, so every setter checks them for null and then does
     * nothing.
     */
    private TextView titleView;
    private ImageView actionbar_left;
    private ImageView actionbar_left_second;
    private ImageView actionbar_right;
    private ImageView actionbar_right_second;
    private TextView actionbar_right_txt;
    private View actionbar;
    private View divider;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so each registration has
     * exactly one matching unregister.
     */
    protected ExitListenerReceiver exitReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Entered here and removed in onDestroy after super.onDestroy().
        ActivityStack.getInstance().push(this);
        exitReceiver = new ExitListenerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Listens only for MyApp.LOGOUT on the local broadcast manager of the application context,
        // so only broadcasts sent inside this process reach it.
        intentFilter.addAction(MyApp.LOGOUT);
        LocalBroadcastManager.getInstance(MyApp.getContext()).registerReceiver(exitReceiver, intentFilter);
    }

    /**
     * 这一个类的作用是登录退出时需要用到的
     */
    private class ExitListenerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // MainActivity ignores logout. Every other live subclass of this base finishes, which
            // leaves MainActivity as the surviving screen.
            if (!(BaseActionBarActivity.this instanceof MainActivity)) {
                finish();
            }
        }
    }

    /**
     * @param customLayout 为true时直接使用该布局，不套用actionbar
     */
    public void setContentView(int layoutResID, boolean customLayout) {
        // true skips the wrapper entirely, so the bar fields stay null and all bar setters become
        // no-ops.
        if (customLayout) {
            super.setContentView(layoutResID);
        } else {
            setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(int layoutResID) {// 所有的内容重新定义bodylayout
        // Inflates with no parent and then wraps. The chain is setContentView(int) →
        // setContentView(View) → setContentView(View, 1).
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    /**
     * @param backgroundColor 背景色，为1时不设置
     */
    protected void setContentView(View view, int backgroundColor) {
        // The body is added after the bar views of activity_basebar, with MATCH_PARENT and weight
        // 1, so it fills whatever height the bar leaves.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_basebar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        layout.addView(view, params);
        // 1 means "keep the layout's own background". A colour of 0xFFFFFFFF is applied, but the
        // colour int 1 can never be set through this path.
        if (backgroundColor != 1) {
            layout.setBackgroundColor(backgroundColor);
        }
        super.setContentView(layout);
        // These lookups must come after super.setContentView; before it the wrapper is not
        // attached, and findViewById would return null.
        actionbar = findViewById(R.id.actionbar);
        divider = findViewById(R.id.divider);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        actionbar_left = (ImageView) findViewById(R.id.actionbar_left);
        actionbar_left_second = (ImageView) findViewById(R.id.actionbar_left_second);
        actionbar_right_second = (ImageView) findViewById(R.id.actionbar_right_second);
        actionbar_right = (ImageView) findViewById(R.id.actionbar_right);
        actionbar_right_txt = (TextView) findViewById(R.id.actionbar_right_txt);
        // Installs the default back icon wired to finishAction. A subclass that wants another left
        // action calls setLeft or setBackAction after setContentView, or this default overwrites
        // it.
        setBackAction(finishAction);
    }

    @Override
    public void setContentView(View view) {
        // Passing 1 keeps the wrapper's own background.
        setContentView(view, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Logger.log("status:onResume=>" + getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Logger.log("status:onPause=>" + getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy(), so a logout broadcast cannot reach an activity
        // that is being torn down.
        LocalBroadcastManager.getInstance(MyApp.getContext()).unregisterReceiver(exitReceiver);
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
    }

    /**
     * 统一默认的back点击事件
     */
    protected View.OnClickListener finishAction = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to GrowingIO before the back logic runs.
            VdsAgent.onClick(this, v);
            if (willFinish()) {
                finish();
            }
        }
    };

    /**
     * 隐藏actionbar
     */
    protected void hideActionBar(boolean hide) {
        if (actionbar != null) {
            actionbar.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed reach here. If a view holds focus, the keyboard
        // is hidden and the method returns whether hiding succeeded, skipping super.onTouchEvent.
        if (getCurrentFocus() != null) {
            InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置actionberColor
     */
    protected void setActionbarColor(int color) {
        if (actionbar != null) {
            actionbar.setBackgroundColor(color);
        }
    }

    protected void setDividerColor(int color) {
        if (divider != null) {
            divider.setBackgroundColor(color);
        }
    }

    /**
     * 设置分割线显示还是不显示 无非就是View.VISIBLE 和 View.GONE
     */
    protected void setDividerVisible(int v) {
        if (divider != null) {
            divider.setVisibility(v);
        }
    }

    protected void setActionbarDividerColor(int color) {
        setActionbarColor(color);
        setDividerColor(color);
    }

    protected void setBackAction(View.OnClickListener clickAction) {
        setLeft(R.mipmap.icon_back2, clickAction);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    protected TextView getTitleView() {
        return titleView;
    }

    /**
     * 设置左边的图标
     *
     * @param resId       资源id
     * @param clickAction 点击事件
     */
    protected void setLeft(int resId, View.OnClickListener clickAction) {
        // resId 0 or a missing view returns without change. So this cannot hide the slot: the old
        // icon and listener remain.
        if (resId == 0 || actionbar_left == null) {
            return;
        }
        actionbar_left.setVisibility(View.VISIBLE);
        actionbar_left.setImageResource(resId);
        actionbar_left.setOnClickListener(clickAction);
    }

    /**
     * 设置右边的图片
     *
     * @param resId       图片
     * @param clickAction 点击事件
     */
    protected void setRight(int resId, View.OnClickListener clickAction) {
        // Same rule as setLeft: resId 0 leaves the right icon exactly as it was.
        if (resId == 0 || actionbar_right == null) {
            return;
        }
        actionbar_right.setVisibility(View.VISIBLE);
        actionbar_right.setImageResource(resId);
        actionbar_right.setOnClickListener(clickAction);
    }

    /**
     * 设置左右距离
     *
     * @param viewId view的id
     * @param left   左边距离
     * @param right  右边的距离
     */
    protected void setPadding(int viewId, int left, int right) {
        View view = findViewById(viewId);
        if (view != null) {
            // Only the horizontal padding is kept. Top and bottom are forced to 0, for example
            // setPadding(id, 16, 8) gives (16, 0, 8, 0).
            view.setPadding(left, 0, right, 0);
        }
    }

    /**
     * 设置右边的第二个按钮
     *
     * @param resId 图片
     * @param l     点击事件
     */
    protected void setRightSecond(int resId, View.OnClickListener l) {
        if (resId == 0 || actionbar_right_second == null) {
            return;
        }
        actionbar_right_second.setVisibility(View.VISIBLE);
        actionbar_right_second.setImageResource(resId);
        actionbar_right_second.setOnClickListener(l);
    }

    /**
     * 设置左边的第二个按钮
     *
     * @param resId 图片
     * @param l     点击事件
     */
    protected void setLeftSecond(int resId, View.OnClickListener l) {
        if (resId == 0 || actionbar_left_second == null) {
            return;
        }
        actionbar_left_second.setVisibility(View.VISIBLE);
        actionbar_left_second.setImageResource(resId);
        actionbar_left_second.setOnClickListener(l);
    }

    /**
     * 设置右边的文字按钮
     *
     * @param text 标题
     * @param l    点击事件
     */
    protected void setRightTxt(String text, View.OnClickListener l) {
        // Null or empty text returns early, keeping the previous text and click listener.
        if (TextUtils.isEmpty(text) || actionbar_right_txt == null) {
            return;
        }
        actionbar_right_txt.setVisibility(View.VISIBLE);
        actionbar_right_txt.setText(text);
        actionbar_right_txt.setOnClickListener(l);
    }

    /**
     * 设置右边文字按钮的文字
     *
     * @param text 标题
     */
    protected void setRightText(String text) {
        // Changes the text only; the listener set by setRightTxt stays attached.
        if (TextUtils.isEmpty(text) || actionbar_right_txt == null) {
            return;
        }
        actionbar_right_txt.setVisibility(View.VISIBLE);
        actionbar_right_txt.setText(text);
    }

    protected String getRightText() {
        if (actionbar_right_txt != null) {
            // Reading the text also makes the button visible.
            actionbar_right_txt.setVisibility(View.VISIBLE);
            // Empty text comes back as null, so callers never receive "".
            if (actionbar_right_txt.getText().length() != 0) {
                return actionbar_right_txt.getText().toString();
            }
            return null;
        }
        return null;
    }

    /**
     * 设置右边文字按钮是否可用
     *
     * @param enable enable
     */
    protected void setRightTxtEnable(boolean enable) {
        if (actionbar_right_txt != null) {
            actionbar_right_txt.setEnabled(enable);
        }
    }

    /**
     * @return 默认直接返回true。用来让子类决定点击返回时是否finish()
     */
    protected boolean willFinish() {
        // finishAction calls finish() only when this returns true.
        return true;
    }
}
