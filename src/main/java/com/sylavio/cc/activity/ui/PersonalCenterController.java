/*
 * Backs the personal-center screen: init binds the views of a given layout and routes their clicks
 * to onClick, after which isBound reports true and refreshUserInfo and setMsgVisible can update
 * them. refreshUserInfo fills the name, avatar and rebate figures from ActivityApi.currentUser
 * when a user is logged in, or placeholders otherwise. refreshWeipan shows or hides a configurable
 * link entry read from preferences and stores its URL on the view for onClick. onClick sends each
 * entry to an activity, an outside page or a URL, using openPage and the login flow for entries
 * that need a user.
 */
package com.sylavio.cc.activity.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.AboutActivity;
import com.sylavio.cc.activity.AccreditActivity;
import com.sylavio.cc.activity.EsActivity;
import com.sylavio.cc.activity.LoginActivity;
import com.sylavio.cc.activity.MessageActivity_;
import com.sylavio.cc.activity.MyCouponsActivity;
import com.sylavio.cc.activity.ProfileActivity;
import com.sylavio.cc.activity.RebateRecordActivity;
import com.sylavio.cc.activity.SettingActivity;
import com.sylavio.cc.activity.withdrawals.WithdrawalActivity;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.util.ActivityUtils;
import com.sylavio.cc.util.AppUtils;
import com.sylavio.cc.util.AppInitUtils;
import com.sylavio.cc.util.ImageOptions;
import com.sylavio.cc.util.ToastUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心界面的功能支持
 */

class PersonalCenterController implements View.OnClickListener {
    /**
     * Serves as this screen's tab tag; MainTabController compares tags against it to select
     * mineButton, hide the search bar and keep the packet off screen.
     */
    public static final String TAG = PersonalCenterController.class.getCanonicalName();
    private final MainActivity mainActivity;
    private View msgNumView;
    private View esMsgNumView;
    private View weipanContainer;
    private TextView weipanText;
    private ImageView avatarView;
    private TextView nameView;
    private TextView usableRebateView;
    private TextView disposeMoneyView;
    private TextView totalRebateView;
    private Button rebateIncarnateButton;
    private Button rebateRecordButton;
    /**
     * Set by init; non-null means every view field below has been bound.
     */
    private View rootView;

    PersonalCenterController(@NonNull MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void init(View view) {
        // Assigned first so that isBound turns true and getRootView returns exactly the view
        // passed in.
        this.rootView = view;
        this.avatarView = (ImageView) view.findViewById(R.id.avatarView);
        this.nameView = (TextView) view.findViewById(R.id.nameView);
        this.weipanText = (TextView) view.findViewById(R.id.personal_weipan);
        this.msgNumView = view.findViewById(R.id.msg_num);
        this.esMsgNumView = view.findViewById(R.id.es_msg_num);
        this.usableRebateView = (TextView) view.findViewById(R.id.usable_rebate_money);
        this.disposeMoneyView = (TextView) view.findViewById(R.id.dispose_money);
        this.totalRebateView = (TextView) view.findViewById(R.id.total_rebate_price);
        this.rebateIncarnateButton = (Button) view.findViewById(R.id.rebate_incarnate);
        rebateIncarnateButton.setOnClickListener(this);
        this.rebateRecordButton = (Button) view.findViewById(R.id.rebate_record);
        rebateRecordButton.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.nameView.setOnClickListener(this);

        view.findViewById(R.id.my_tb_cart).setOnClickListener(this);
        view.findViewById(R.id.applyView).setOnClickListener(this);
        view.findViewById(R.id.feedbackView).setOnClickListener(this);
        view.findViewById(R.id.aboutView).setOnClickListener(this);
        view.findViewById(R.id.settingView).setOnClickListener(this);
        view.findViewById(R.id.messageView).setOnClickListener(this);
        view.findViewById(R.id.mine_accredit_manager).setOnClickListener(this);
        // This listener may be replaced or removed later by refreshWeipan, depending on whether
        // the stored config is usable.
        this.weipanContainer = view.findViewById(R.id.weipanView);
        this.weipanContainer.setOnClickListener(this);
        view.findViewById(R.id.tb_order1).setOnClickListener(this);
        view.findViewById(R.id.tb_order2).setOnClickListener(this);
        view.findViewById(R.id.tb_order3).setOnClickListener(this);
        view.findViewById(R.id.tb_order4).setOnClickListener(this);
        refreshWeipan();
    }

    public View getRootView() {
        return rootView;
    }

    public boolean isBound() {
        return rootView != null;
    }

    /**
     * 刷新用户的相关信息
     */
    public void refreshUserInfo() {
        // Returns silently before init, so callers can invoke it whether or not the screen has
        // been bound.
        if (!isBound()) return;
        // The support badge shows only for a positive unread count; INVISIBLE keeps its layout
        // space.
        esMsgNumView.setVisibility(AppUtils.getEsUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        // The logged-in branch reads ActivityApi.currentUser fields directly, so it expects
        // currentUser to be set whenever isLoggedIn returns true.
        if (AppInitUtils.isLoggedIn()) {
            nameView.setText(ActivityApi.currentUser.nickname);
            Drawable drawable = mainActivity.getResources().getDrawable(R.mipmap.personal_edit);
            // setCompoundDrawables draws nothing useful without bounds, unlike the
            // WithIntrinsicBounds variant, so the bounds are set to the drawable's intrinsic size.
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
            // The message badge shows for any non-zero count.
            mainActivity.setMsgVisible(ActivityApi.currentUser.messageCount != 0 ? View.VISIBLE : View.INVISIBLE);
            ImageLoader.getInstance().displayImage(ActivityApi.currentUser.avatarUrl, avatarView, ImageOptions.create(R.mipmap.personal_notlogin, false));
            avatarView.setTag(ActivityApi.currentUser.avatarUrl);
            usableRebateView.setText(ActivityApi.currentUser.usableRebate);
            disposeMoneyView.setText(ActivityApi.currentUser.disposeMoney);
            totalRebateView.setText(ActivityApi.currentUser.totalRebate);
        } else {
            nameView.setText(R.string.user_unlogin);
            nameView.setCompoundDrawables(null, null, null, null);
            avatarView.setImageResource(R.mipmap.personal_notlogin);
            mainActivity.setMsgVisible(View.INVISIBLE);
            // Placeholders replace the rebate figures so no previous user's amounts remain after
            // logout.
            usableRebateView.setText(" - ");
            disposeMoneyView.setText(" - ");
            totalRebateView.setText(" - ");
        }
    }

    public void refreshWeipan() {
        if (weipanContainer != null) {
            // The preference holds a JSON object with title and url; the default {} fails the
            // substring check and hides the entry. Example: a value with title A and an empty url
            // passes the check and parses, but the empty url marks it as not legal.
            String value = ConfigValues.getPreferences().getString("preference_weipan", "{}");
            boolean legal = true;
            if (value.contains("title") && value.contains("url")) {
                try {
                    JSONObject object = new JSONObject(value);
                    String title = object.optString("title", null);
                    String url = object.optString("url", null);
                    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                        legal = false;
                    } else {
                        weipanContainer.setVisibility(View.VISIBLE);
                        weipanText.setText(title);
                        // The URL travels as the view tag and is read back in the weipanView case
                        // of onClick.
                        weipanContainer.setTag(url);
                        weipanContainer.setOnClickListener(this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    legal = false;
                }
            } else {
                legal = false;
            }
            // Hiding also clears the tag and the listener, so a click can never open a URL from an
            // earlier config; INVISIBLE keeps the row's space in the layout.
            if (!legal) {
                weipanContainer.setVisibility(View.INVISIBLE);
                weipanContainer.setTag(null);
                weipanContainer.setOnClickListener(null);
            }
        }
    }

    /**
     * The null check lets this run before init has bound the badge view.
     */
    public void setMsgVisible(int visibility) {
        if (this.msgNumView != null)
            this.msgNumView.setVisibility(visibility);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.avatarView:
            case R.id.nameView:
                // Without a login the profile is replaced by the login screen, started for a
                // result with request code 8007.
                if (!AppInitUtils.isLoggedIn()) {
                    Intent loginIntent = new Intent(mainActivity, LoginActivity.class);
                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mainActivity.startActivityForResult(loginIntent, 8007);
                    break;
                }
                Intent profileIntent = new Intent(mainActivity, ProfileActivity.class);
                profileIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mainActivity.startActivity(profileIntent);
                break;
            case R.id.messageView: //跳转到消息
                if (ActivityApi.currentUser != null)
                    ActivityApi.currentUser.messageCount = 0;
                Intent intent = new Intent(mainActivity, MessageActivity_.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                LoginActivity.loginTo(mainActivity, 101, intent);
                break;
            case R.id.rebate_incarnate: //返利兑现
                MobclickAgent.onEvent(mainActivity, "33rebate_incarnate");
                openPage(WithdrawalActivity.class, true);
                break;
            case R.id.rebate_record: //返利记录
                openPage(RebateRecordActivity.class, true);
                break;
            case R.id.my_tb_cart: //跳转淘宝购物车
                MobclickAgent.onEvent(mainActivity, "29tb_carts");
                ToastUtil.show("正在前往" + mainActivity.getResources().getString(R.string.taobao_cart));
                AppUtils.openTaobaoCart(mainActivity);
                break;
            // Each of the four order entries logs its own event and passes a different index to
            // AppUtils.openTaobaoOrders: 1, 3, 4 and 0 in turn.
            case R.id.tb_order1:
                MobclickAgent.onEvent(mainActivity, "30tb_orders_1");
                AppUtils.openTaobaoOrders(mainActivity, 1, false);
                break;
            case R.id.tb_order2:
                MobclickAgent.onEvent(mainActivity, "30tb_orders_2");
                AppUtils.openTaobaoOrders(mainActivity, 3, false);
                break;
            case R.id.tb_order3:
                MobclickAgent.onEvent(mainActivity, "30tb_orders_3");
                AppUtils.openTaobaoOrders(mainActivity, 4, false);
                break;
            case R.id.tb_order4:
                MobclickAgent.onEvent(mainActivity, "30tb_orders_4");
                AppUtils.openTaobaoOrders(mainActivity, 0, false);
                break;
            case R.id.applyView: //跳转向－我的优惠券
                MobclickAgent.onEvent(mainActivity, "26b_mycoupon");
                openPage(MyCouponsActivity.class, true);
                break;
            case R.id.mine_accredit_manager:
                openPage(AccreditActivity.class, false);
                break;
            case R.id.feedbackView: //跳转向－意见反馈
                // The stored reviewed flag is appended as review=true or review=false to the
                // support URL, after im=yes.
                boolean showReviewButton = ConfigValues.getPreferences().getBoolean("reviewed", false);
                EsActivity.openEs(mainActivity,
                        "全民优惠", AppUtils.esUrl() + "?im=yes&review=" + (showReviewButton ? "true" : "false"));
                break;
            case R.id.settingView: //跳转向－设置
                openPage(SettingActivity.class, false);
                break;
            case R.id.aboutView: //跳转向－关于我们
                openPage(AboutActivity.class, false);
                break;
            case R.id.weipanView: //打开配置的链接
                MobclickAgent.onEvent(mainActivity, "35weipan");
                // Reads the URL that refreshWeipan stored as the tag; that method sets the
                // listener only together with a non-empty tag.
                String url = (String) v.getTag();
                ActivityUtils.openUrl(v.getContext(), url, true);
                break;
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing instance of the page forward instead of stacking a new
     * one. With needLogin the intent goes through LoginActivity.loginTo with request code -1;
     * otherwise the page starts directly.
     */
    void openPage(Class page, boolean needLogin) {
        Intent intent = new Intent(mainActivity, page);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (needLogin) {
            LoginActivity.loginTo(mainActivity, -1, intent);
        } else
            mainActivity.startActivity(intent);
    }
}
