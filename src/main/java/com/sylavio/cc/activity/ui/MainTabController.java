/*
 * Drives the main screen's bottom tab bar, search bar, message badge and floating packet. init
 * looks up the views through the activity, wires their clicks to onClick, registers a receiver for
 * packet updates and then calls loadCachedTabs to apply cached tab titles and downloaded icons.
 * onClick forwards tab choices to MainActivity.setSelectTab and posts a bus event, while
 * updateTabSelection and updateOverlay restyle the bar and restack the personal-center overlay for
 * a given tab tag. showPacket and hidePacket share the packetView field to add or remove the
 * floating view in the root FrameLayout, driven by a JSON preference. release unregisters the
 * receiver that init registered.
 */
package com.sylavio.cc.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.LoginActivity;
import com.sylavio.cc.activity.MessageActivity_;
import com.sylavio.cc.activity.search.CpCategoryActivity;
import com.sylavio.cc.activity.search.GoodsCategory2Activity;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.cache.Cache;
import com.sylavio.cc.api.cache.CacheManager;
import com.sylavio.cc.download.DownloadManager;
import com.sylavio.cc.download.DownloadTask;
import com.sylavio.cc.download.TasksResult;
import com.sylavio.cc.eventbus.AppEventBus;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.fragment.CabbageHomeFragment;
import com.sylavio.cc.fragment.CouponHomeFragment;
import com.sylavio.cc.fragment.WorthHomeFragment;
import com.sylavio.cc.hub.ClickRouter;
import com.sylavio.cc.util.ActivityUtils;
import com.sylavio.cc.util.AppInitUtils;
import com.sylavio.cc.util.AppUtil;
import com.sylavio.cc.util.AppUtils;
import com.sylavio.cc.util.Logger;
import com.sylavio.cc.view.WarnView;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 主界面的Tab界面功能支持
 */

public class MainTabController implements View.OnClickListener {
    /**
     * Owning activity; every view lookup, receiver registration, activity launch and analytics
     * event goes through it.
     */
    private final MainActivity mainActivity;
    private View homeButton; //首页Tab按钮
    private View couponButton;
    private View mineButton;
    private ImageView homeIcon; //首页图标
    private ImageView cabbageIcon; //白菜价图标
    private ImageView mineIcon; //我的图标
    private TextView couponText;
    private TextView cabbageText;
    private TextView mineText;
    private View searchBar;
    private TextView searchText;
    /**
     * hiddenWarn(true) hides this button's badge; setMessageVisible toggles it later.
     */
    private WarnView messageWarn; //消息按钮
    private View mainFrame;
    private View placeholderView;
    private FrameLayout rootView;
    private BroadcastReceiver packetReceiver;
    /**
     * Inflated lazily by showPacket and set back to null by hidePacket, so the next showPacket
     * after a hide inflates a fresh view.
     */
    private View packetView;
    private boolean loadingCache = false;

    public MainTabController(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * 初始化界面组件
     */
    public void init(View view) {
        // Views are found through the activity, not through the passed view, so they must already
        // be part of the activity's content layout when init runs.
        rootView = (FrameLayout) mainActivity.findViewById(R.id.root_views);
        this.searchBar = mainActivity.findViewById(R.id.mainSearch);
        this.searchText = (TextView) mainActivity.findViewById(R.id.mainSearchContent);
        this.homeButton = mainActivity.findViewById(R.id.homepage_btn);
        this.couponButton = mainActivity.findViewById(R.id.coupon_btn);
        this.mineButton = mainActivity.findViewById(R.id.myView);
        this.homeIcon = (ImageView) mainActivity.findViewById(R.id.home_image1);
        this.cabbageIcon = (ImageView) mainActivity.findViewById(R.id.home_image3);
        this.mineIcon = (ImageView) mainActivity.findViewById(R.id.home_image4);
        this.couponText = (TextView) mainActivity.findViewById(R.id.home_txt1);
        this.cabbageText = (TextView) mainActivity.findViewById(R.id.home_txt3);
        this.mineText = (TextView) mainActivity.findViewById(R.id.home_txt4);
        this.messageWarn = (WarnView) mainActivity.findViewById(R.id.messageBtn);
        this.mainFrame = mainActivity.findViewById(R.id.mainframent);
        // The message badge starts hidden until setMessageVisible reports unread messages.
        this.messageWarn.hiddenWarn(true);
        // bringChildToFront moves a child to the end of its parent's child list, so the button
        // brought forward last ends up last. When the home tab is hidden, homeButton is left where
        // it is and only the other views are moved after it.
        if (AppUtil.isHomeTabHidden()) {
            ViewGroup parent = (ViewGroup) homeButton.getParent();
            parent.bringChildToFront(placeholderView);
            parent.bringChildToFront(mineButton);
        } else {
            ViewGroup parent = (ViewGroup) homeButton.getParent();
            parent.bringChildToFront(placeholderView);
            parent.bringChildToFront(homeButton);
            parent.bringChildToFront(mineButton);
        }
        this.homeButton.setOnClickListener(this);
        this.couponButton.setOnClickListener(this);
        this.mineButton.setOnClickListener(this);
        this.messageWarn.setOnClickListener(this);
        mainActivity.findViewById(R.id.mainSearchBtn).setOnClickListener(this);
        // Any broadcast with the packet action re-runs showPacket, which rereads the config from
        // preferences each time.
        this.packetReceiver = new BroadcastReceiver() { //监听悬浮红包更新
            @Override
            public void onReceive(Context context, Intent intent) {
                showPacket();
            }
        };
        // Registered here and unregistered only in release, so each init must be matched by one
        // release.
        mainActivity.registerReceiver(this.packetReceiver, new IntentFilter("com.sylavio.cc.service.action.PACKET"));
        loadCachedTabs();
    }

    /**
     * 首页tab相关缓存
     */
    public void loadCachedTabs() {
        // Re-entry guard: a second call is ignored while a load is running. The flag is cleared in
        // the download callback, on a parse error or when there is nothing to load.
        if (!this.loadingCache) {
            this.loadingCache = true;
        } else {
            return;
        }
        // Returns early and clears the guard when there is no cache, no content, or the tab text
        // views are not yet bound (couponText still null because init has not run).
        Cache cache = CacheManager.getCache(mainActivity, "cache_tab_content", 0L);
        if (cache == null
                || cache.getContent() == null
                || couponText == null) {
            this.loadingCache = false;
            return;
        }
        try {
            // The content is a JSON array of tab entries; an entry's name picks which text view
            // receives its title, and names other than the three listed only add download tasks.
            JSONArray array = new JSONArray(cache.getContent());
            List<DownloadTask> tasks = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                TabConfig config = new TabConfig(array.optJSONObject(i));
                Logger.debug("====================" + config);
                if ("优惠券".equals(config.name)) {
                    couponText.setText(config.title);
                } else if ("白菜价".equals(config.name)) {
                    cabbageText.setText(config.title);
                } else if ("我的".equals(config.name)) {
                    mineText.setText(config.title);
                }
                // Two tasks per entry, keyed by name and by name plus _press, so the callback can
                // look up the normal and pressed icon paths. Example: an entry named 我的 yields the
                // keys 我的 and 我的_press.
                tasks.add(new DownloadTask(config.name, config.iconUrl));
                tasks.add(new DownloadTask(config.name + "_press", config.pressedIconUrl));
            }
            // Icons are built only when resultCode is 0 and the activity is still alive; the guard
            // is cleared in every case so a later call can load again.
            DownloadManager.getInstance().download(mainActivity, tasks, new TasksResult() {
                @Override
                public void onResult(Map<String, String> bitmapCache, int resultCode) {
                    if (resultCode == 0) {
                        if (!ActivityUtils.isActivityDestroyed(mainActivity)) {
                            String couponPath = bitmapCache.get("优惠券");
                            String couponPressPath = bitmapCache.get("优惠券_press");
                            // The 优惠券 icons go into homeIcon. The selected state uses the pressed
                            // bitmap, and WILD_CARD matches any state, so it has to be added after
                            // the selected entry because StateListDrawable uses the first matching
                            // entry.
                            StateListDrawable homeDrawable = new StateListDrawable();
                            homeDrawable.addState(new int[]{android.R.attr.state_selected}, BitmapDrawable.createFromPath(couponPressPath));
                            homeDrawable.addState(StateSet.WILD_CARD, BitmapDrawable.createFromPath(couponPath));
                            homeIcon.setImageDrawable(homeDrawable);

                            String cabbagePath = bitmapCache.get("白菜价");
                            String cabbagePressPath = bitmapCache.get("白菜价_press");
                            StateListDrawable cabbageDrawable = new StateListDrawable();
                            cabbageDrawable.addState(new int[]{android.R.attr.state_selected}, BitmapDrawable.createFromPath(cabbagePressPath));
                            cabbageDrawable.addState(StateSet.WILD_CARD, BitmapDrawable.createFromPath(cabbagePath));
                            cabbageIcon.setImageDrawable(cabbageDrawable);

                            String minePath = bitmapCache.get("我的");
                            String minePressPath = bitmapCache.get("我的_press");
                            StateListDrawable mineDrawable = new StateListDrawable();
                            mineDrawable.addState(new int[]{android.R.attr.state_selected}, BitmapDrawable.createFromPath(minePressPath));
                            mineDrawable.addState(StateSet.WILD_CARD, BitmapDrawable.createFromPath(minePath));
                            mineIcon.setImageDrawable(mineDrawable);
                        }
                    }
                    loadingCache = false;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            this.loadingCache = false;
        }
    }

    /**
     * Only View.INVISIBLE hides the badge; VISIBLE or GONE both show it.
     */
    public void setMessageVisible(int visible) {
        this.messageWarn.hiddenWarn(visible == View.INVISIBLE);
    }

    /**
     * 当用户切换标签的时候更改样式及状态
     * @param tag 选中的标签
     */
    void updateTabSelection(String tag) {
        // CouponHomeFragment's tag selects homeButton, CabbageHomeFragment's selects couponButton
        // and PersonalCenterController's selects mineButton; any other tag deselects all three.
        // The search bar is hidden only on the personal tab, and the hint changes only for the
        // coupon, worth and cabbage tags, staying as it was otherwise.
        this.homeButton.setSelected(tag.equals(CouponHomeFragment.TAG));
        this.couponButton.setSelected(tag.equals(CabbageHomeFragment.TAG));
        this.mineButton.setSelected(tag.equals(PersonalCenterController.TAG));
        this.searchBar.setVisibility(!PersonalCenterController.TAG.equals(tag) ? View.VISIBLE : View.GONE);
        if (tag.equals(CouponHomeFragment.TAG))
            this.searchText.setText(R.string.main_searchCoupon);
        else if (tag.equals(WorthHomeFragment.TAG) || tag.equals(CabbageHomeFragment.TAG))
            this.searchText.setText(R.string.main_searchtxt);
    }

    /**
     * Does nothing until the personal-center overlay is bound (the myView click inflates it). On
     * the personal tab the overlay is raised above mainFrame and allowed to draw; on any other tab
     * mainFrame is raised and the overlay skips its own drawing, and the status bar color follows
     * the same split.
     */
    public void updateOverlay(String tag) {
        if (mainActivity.mMyOverLay.isBound()) {
            ViewGroup parent = (ViewGroup) this.mainFrame.getParent();
            View overlay = mainActivity.mMyOverLay.getRootView();
            if (tag.equals(PersonalCenterController.TAG)) {
                parent.bringChildToFront(overlay);
                overlay.setWillNotDraw(false);
            } else {
                parent.bringChildToFront(this.mainFrame);
                overlay.setWillNotDraw(true);
            }
            ActivityUtils.setStatusBarColor(mainActivity,
                    !tag.equals(PersonalCenterController.TAG)
                            ? R.color.sign_green : R.color.colors_end);
        }
    }

    /**
     * 悬浮红包
     */
    public void showPacket() {
        // The packet config is a JSON object string stored under suspensionAd; a missing value, a
        // parse failure or an object without a type key removes any packet on screen instead of
        // showing one.
        String suspensionAd = ConfigValues.getPreferences().getString("suspensionAd", null);
        if (suspensionAd == null) {
            hidePacket();
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = (JSONObject) new JSONTokener(suspensionAd).nextValue();
            if (jsonObject == null || !jsonObject.has("type")) {
                hidePacket();
                return;
            }
        } catch (JSONException e) {
            hidePacket();
            return;
        }
        // The inflated view is reused across calls, so repeated broadcasts rebind the same buttons
        // instead of creating more views.
        if (packetView == null) {
            packetView = LayoutInflater.from(mainActivity).inflate(R.layout.layout_packet, null);
        }
        ImageView packetButton = (ImageView) packetView.findViewById(R.id.packet_btn);
        ImageView packetClose = (ImageView) packetView.findViewById(R.id.packet_close);
        packetClose.setImageResource(R.mipmap.red2);
        // The whole config object rides on the button under packet_key_id; the click listener
        // below hands this view to ClickRouter.
        packetButton.setTag(R.id.packet_key_id, jsonObject);
        DrawableRequestBuilder<String> builder = Glide.with(mainActivity).load(jsonObject.optString("pic"));
        // The view is attached to the root only once the picture has loaded, so a failed load
        // leaves nothing on screen; returning false from both callbacks lets Glide still deliver
        // the result to the target as usual.
        builder.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model,
                                       Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
                                           Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                // Skips attaching when the activity is finishing, the personal tab is showing, or
                // hidePacket cleared packetView while the load was pending.
                if (mainActivity.isFinishing()) return false;
                if (PersonalCenterController.TAG.equals(mainActivity.getCurrentTab())) return false;
                if (packetView == null || rootView == null) return false;
                // Not yet a child: add it at the bottom right with 15dp right and 80dp bottom
                // margins. Already a child but not the last one: bring it to front so it draws
                // above views added after it.
                int position = rootView.indexOfChild(packetView);
                if (position == -1) { // 红包没有添加
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    params.rightMargin = AppUtils.dp2px(mainActivity, 15.0F);
                    params.bottomMargin = AppUtils.dp2px(mainActivity, 80.0F);
                    rootView.addView(packetView, params);
                } else if (position == (rootView.getChildCount() - 1)) {
                    //如果已经在最上层了，就不需要再操作
                } else {
                    rootView.bringChildToFront(packetView);
                }
                return false;
            }
        });
        // 加载红包图片
        builder.into(packetButton);
        packetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                MobclickAgent.onEvent(v.getContext(), "27packet_open");
                new ClickRouter(null).onClick(v);
            }
        });
        packetClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                MobclickAgent.onEvent(v.getContext(), "27packet_close");
                // Closing clears the stored config, so later showPacket calls from tab clicks or
                // broadcasts hide the packet until the preference is written again.
                ConfigValues.getPreferences().edit().putString("suspensionAd", null).apply();
                hidePacket();
            }
        });
    }

    /**
     * Does nothing when no view is inflated; dropping the reference also makes a pending image
     * load skip attaching.
     */
    public void hidePacket() {
        if (packetView != null) {
            rootView.removeView(packetView);
            packetView = null;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.mainSearchBtn:
                // The search target depends on the selected tab: the home tab opens
                // CpCategoryActivity, any other opens GoodsCategory2Activity, with a separate
                // analytics event for the coupon tab.
                if (this.homeButton.isSelected()) {
                    MobclickAgent.onEvent(mainActivity, "26searchbutton");
                    mainActivity.startActivity(new Intent(mainActivity, CpCategoryActivity.class));
                } else if (this.couponButton.isSelected()) {
                    MobclickAgent.onEvent(mainActivity, "26b_dlsearch2");
                    mainActivity.startActivity(new Intent(mainActivity, GoodsCategory2Activity.class));
                } else {
                    MobclickAgent.onEvent(mainActivity, "26b_dlsearch");
                    mainActivity.startActivity(new Intent(mainActivity, GoodsCategory2Activity.class));
                }
                break;
            case R.id.messageBtn: //跳转到消息列表
                MobclickAgent.onEvent(mainActivity, "26message");
                // Clears the local unread count before leaving; LoginActivity.loginTo receives the
                // message intent with request code 101.
                if (ActivityApi.currentUser != null)
                    ActivityApi.currentUser.messageCount = 0;
                Intent intent = new Intent(mainActivity, MessageActivity_.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                LoginActivity.loginTo(mainActivity, 101, intent);
                break;
            case R.id.homepage_btn:
                MobclickAgent.onEvent(mainActivity, "26tab_homepage");
                mainActivity.setSelectTab(CouponHomeFragment.TAG);
                // Showing the packet again brings it back after a visit to the personal tab
                // removed it.
                showPacket();
                AppEventBus.getInstance().post(new BusEvent(2, 1021));
                break;
            case R.id.coupon_btn:
                MobclickAgent.onEvent(mainActivity, "26tab_coupon");
                mainActivity.setSelectTab(CabbageHomeFragment.TAG);
                showPacket();
                AppEventBus.getInstance().post(new BusEvent(2, 1022));
                break;
            case R.id.myView:
                // The packet is hidden on the personal tab, and the member-center ViewStub is
                // inflated on the first visit only; a ViewStub can be inflated just once, so
                // isBound guards every later visit.
                hidePacket();
                if (!mainActivity.mMyOverLay.isBound()) {
                    ViewStub stub = (ViewStub) mainActivity.findViewById(R.id.member_center_stub);
                    mainActivity.mMyOverLay.init(stub.inflate());
                }
                AppInitUtils.refreshUserState();
                mainActivity.mMyOverLay.refreshUserInfo();
                MobclickAgent.onEvent(mainActivity, "26tab_my");
                mainActivity.setSelectTab(PersonalCenterController.TAG);
                AppEventBus.getInstance().post(new BusEvent(2, 1024));
                break;
        }
    }

    /**
     * Call once per init; Android throws IllegalArgumentException when unregistering a receiver
     * that is not registered.
     */
    public void release() {
        mainActivity.unregisterReceiver(this.packetReceiver);
    }
}
