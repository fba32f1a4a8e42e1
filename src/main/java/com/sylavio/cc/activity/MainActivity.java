/*
 * Hosts the app's tab screen, with home, daily, coupon and mine fragments that are created on
 * first use and switched by hiding every other tab in one transaction, while the tab bar, title
 * and header follow the chosen tab. The shown tab's tag and each added fragment go into the saved
 * state under "nowTag" and their own tags. When the activity is restored, onAttachFragment picks
 * the fragments up again so showTab shows them instead of adding copies. Each resume refreshes the
 * user, sets the overlay from the user's status and, 800 ms later, opens any pending "GOTO" target
 * kept in preferences. It also asks once for a location, needs two back presses to exit, and
 * offers public login, logout, upgrade and launch helpers.
 */
package com.sylavio.cc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.login.callback.LogoutCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.sylavio.cc.R;
import com.sylavio.cc.activity.base.BaseActivity;
import com.sylavio.cc.activity.ui.web.WebRedirectActivity;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.api.ApiManager;
import com.sylavio.cc.api.ApiPath;
import com.sylavio.cc.api.ApiResponse;
import com.sylavio.cc.api.ApiResultHandler;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.UserManager;
import com.sylavio.cc.dialog.LoadingDialog;
import com.sylavio.cc.fragment.CouponFragment;
import com.sylavio.cc.fragment.DailyFragment;
import com.sylavio.cc.fragment.HomeFragment;
import com.sylavio.cc.fragment.MineFragment;
import com.sylavio.cc.fragment.base.BaseFragment;
import com.sylavio.cc.provider.helper.ProviderHelper;
import com.sylavio.cc.util.BitmapUtils;
import com.sylavio.cc.util.CommonUtils;
import com.sylavio.cc.util.LoginUtils;
import com.sylavio.cc.util.StatusBarUtils;
import com.sylavio.cc.util.ToastUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.taobao.tae.sdk.callback.CallbackContext;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG = MainActivity.class.getCanonicalName();

    /** The app's preferences store (ConfigValues.getPreferences()). */
    public static android.content.SharedPreferences _perferences() {
        return ConfigValues.getPreferences();
    }

    private TextView tabHome;
    private TextView tabDaily;
    private View tabMineButton;
    private TextView tabMine;

    private View overlayView;

    private TextView tabCoupon;
    private View dailyView;

    private TextView titleView;
    private View searchView;

    /**
     * Created and configured in onCreate; the listener below stops it after the first fix.
     */
    public LocationClient locationClient = null;

    private Handler handler = new Handler();
    /**
     * Time of the last back press in milliseconds; 0 means none yet, so the first press always
     * shows the exit toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Tag of the tab now shown; null until onCreate restores it or picks the default.
     */
    private String currentTag = null;

    /**
     * The tab fragment fields stay null until showTab adds that tab or a restore re-attaches it;
     * onAttachFragment fills them.
     */
    private BaseFragment homeFragment;
    private BaseFragment dailyFragment;
    private BaseFragment couponFragment;
    BaseFragment mineFragment;
    LoadingDialog loadingDialog;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (homeFragment != null && homeFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, homeFragment.getFragmentTag(), homeFragment);
        }
        if (dailyFragment != null && dailyFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, dailyFragment.getFragmentTag(), dailyFragment);
        }
        if (couponFragment != null && couponFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, couponFragment.getFragmentTag(), couponFragment);
        }
        if (mineFragment != null && mineFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, mineFragment.getFragmentTag(), mineFragment);
        }

        outState.putString("nowTag", currentTag);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginUtils.init();

        StatusBarUtils.setColor(this, R.color.status_bar);
        // The layout must be set before initViews, which looks up every view in it.
        setCustomLayout(R.layout.activity_main_tabs, true);
        setBackButtonVisibility(View.GONE);

        this.initViews();

        // A saved tab takes priority over the package-based default below.
        if (savedInstanceState != null && savedInstanceState.containsKey("nowTag")) {
            currentTag = savedInstanceState.getString("nowTag");
        }
        // Without a saved tab, the default depends on the package name. Under any package other
        // than com.sylavio.cc the provider is disabled and the daily tab opens first.
        if (currentTag == null) {
            if ("com.sylavio.cc".equals(this.getPackageName())) {
                currentTag = HomeFragment.TAG;
            } else {
                ProviderHelper.setEnabled(this, false);
                currentTag = DailyFragment.TAG;
            }
        }
        // On restore, super.onCreate has already re-attached the saved fragments through
        // onAttachFragment, so showTab finds them and shows them instead of adding new ones.
        showTab(currentTag);

        // The field starts as null in a new instance, so this block runs once per activity.
        if (locationClient == null) {
            locationClient = new LocationClient(getApplicationContext());
            initLocationOption();
            locationClient.registerLocationListener(locationListener);
        }
        locationClient.start();

        SettingActivity.setup(this, false);
    }

    private void initViews() {
        dailyView = findViewById(R.id.daily_view);
        searchView = findViewById(R.id.search_view);
        titleView = (TextView) findViewById(R.id.title_view);

        tabHome = (TextView) findViewById(R.id.tab_home);
        tabDaily = (TextView) findViewById(R.id.tab_daily);
        tabCoupon = (TextView) findViewById(R.id.tab_coupon);
        overlayView = findViewById(R.id.overlay_view);

        tabMine = (TextView) findViewById(R.id.tab_mine);
        tabMineButton = findViewById(R.id.tab_mine_button);

        // The coupon tab exists only under the com.sylavio.cc package. Elsewhere it is hidden, and
        // home and then the mine button are moved to the end of the tab bar, in that order.
        if ("com.sylavio.cc".equals(this.getPackageName())) {
            tabCoupon.setVisibility(View.VISIBLE);
            tabCoupon.setOnClickListener(this);
        } else {
            tabCoupon.setVisibility(View.GONE);
            ViewGroup tabBar = (ViewGroup) tabHome.getParent();
            tabBar.bringChildToFront(tabHome);
            tabBar.bringChildToFront(tabMineButton);
        }

        searchView.setOnClickListener(this);
        tabHome.setOnClickListener(this);
        tabDaily.setOnClickListener(this);
        tabMineButton.setOnClickListener(this);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (BaseFragment) fragment;
        } else if (dailyFragment == null && fragment instanceof DailyFragment) {
            dailyFragment = (BaseFragment) fragment;
        } else if (couponFragment == null && fragment instanceof CouponFragment) {
            couponFragment = (BaseFragment) fragment;
        } else if (mineFragment == null && fragment instanceof MineFragment) {
            mineFragment = (BaseFragment) fragment;
        }
    }

    /**
     * Looks up the fragment first in its field, then by tag in the FragmentManager, and creates it
     * only if both give nothing; "exist" then chooses show or add. The tag must be one of the four
     * TAG constants. Example: the first tap on daily finds a null field and no tagged fragment, so
     * DailyFragment.newInstance() is added under DailyFragment.TAG, and the next tap finds it in
     * dailyFragment.
     */
    private void showTab(final String tag) {
        Fragment fragment = null;
        boolean exist = true;
        if (tag.equals(HomeFragment.TAG) && homeFragment != null) {
            fragment = homeFragment;
        } else if (tag.equals(DailyFragment.TAG) && dailyFragment != null) {
            fragment = dailyFragment;
        } else if (tag.equals(CouponFragment.TAG) && couponFragment != null) {
            fragment = couponFragment;
        } else if (tag.equals(MineFragment.TAG) && mineFragment != null) {
            fragment = mineFragment;
        } else {
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
        }

        if (fragment == null) {
            exist = false;
            if (tag.equals(HomeFragment.TAG)) {
                fragment = HomeFragment.newInstance();
            } else if (tag.equals(DailyFragment.TAG)) {
                fragment = DailyFragment.newInstance();
            } else if (tag.equals(CouponFragment.TAG)) {
                fragment = CouponFragment.newInstance();
            } else if (tag.equals(MineFragment.TAG)) {
                fragment = MineFragment.newInstance();
            }
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideOtherFragments(transaction, tag);

        if (exist) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment, tag);
        }
        currentTag = tag;
        // The commit does not throw after onSaveInstanceState; a switch made then may be missing
        // from the saved state.
        transaction.commitAllowingStateLoss();
        // Commits run asynchronously, so the fragment hears it is visible at once, matching the
        // direct onHiddenChanged(true) calls in hideOtherFragments.
        fragment.onHiddenChanged(false);

        // BaseFragment's canonical name matches none of the four tags, so the first call clears
        // every tab to its normal icon and hides the search and daily headers; the second call
        // then marks the chosen tab.
        updateTabs(BaseFragment.class.getCanonicalName());
        updateTabs(tag);
    }

    /**
     * Sets selection, icon, header and title from the tag; a tag that matches no tab leaves the
     * title text as it was.
     */
    private void updateTabs(String tag) {
        tabHome.setSelected(tag.equals(HomeFragment.TAG));
        tabDaily.setSelected(tag.equals(DailyFragment.TAG));
        tabCoupon.setSelected(tag.equals(CouponFragment.TAG));
        tabMine.setSelected(tag.equals(MineFragment.TAG));

        tabHome.setCompoundDrawables(null, BitmapUtils.getDrawable(this, tag.equals(HomeFragment.TAG) ? R.mipmap.tab_home_selected : R.mipmap.tab_home_normal), null, null);
        tabDaily.setCompoundDrawables(null, BitmapUtils.getDrawable(this, tag.equals(DailyFragment.TAG) ? R.drawable.tab_daily_selected : R.drawable.tab_daily_normal), null, null);
        tabCoupon.setCompoundDrawables(null, BitmapUtils.getDrawable(this, tag.equals(CouponFragment.TAG) ? R.drawable.tab_coupon_selected : R.drawable.tab_coupon_normal), null, null);
        tabMine.setCompoundDrawables(null, BitmapUtils.getDrawable(this, tag.equals(MineFragment.TAG) ? R.mipmap.tab_mine_selected : R.mipmap.tab_mine_normal), null, null);

        searchView.setVisibility(HomeFragment.TAG.equals(tag) ? View.VISIBLE : View.GONE);
        dailyView.setVisibility(DailyFragment.TAG.equals(tag) ? View.VISIBLE : View.GONE);

        if (tag.equals(HomeFragment.TAG)) {
            titleView.setText("优惠券");
        } else if (tag.equals(DailyFragment.TAG)) {
            titleView.setText("省钱日报");
        } else if (tag.equals(CouponFragment.TAG)) {
            titleView.setText("惠生活");
        } else if (tag.equals(MineFragment.TAG)) {
            titleView.setText("我的");
        }
    }

    /**
     * Hides every existing tab fragment except the target and tells each one directly; fields that
     * are still null are skipped.
     */
    private void hideOtherFragments(FragmentTransaction transaction, final String tag) {
        if (homeFragment != null && !tag.equals(HomeFragment.TAG)) {
            transaction.hide(homeFragment);
            homeFragment.onHiddenChanged(true);
        }
        if (dailyFragment != null && !tag.equals(DailyFragment.TAG)) {
            transaction.hide(dailyFragment);
            dailyFragment.onHiddenChanged(true);
        }
        if (couponFragment != null && !tag.equals(CouponFragment.TAG)) {
            transaction.hide(couponFragment);
            couponFragment.onHiddenChanged(true);
        }
        if (mineFragment != null && !tag.equals(MineFragment.TAG)) {
            transaction.hide(mineFragment);
            mineFragment.onHiddenChanged(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so later getIntent calls see the newest launch.
        this.setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (LoginUtils.shouldRefresh()) {
            LoginUtils.refreshUser();
        }

        // The overlay shows for a logged-in user whose status is nonzero and is hidden otherwise;
        // nothing happens if the layout has no overlay view.
        if (UserManager.currentUser != null && overlayView != null) {
            setOverlayVisibility(UserManager.currentUser.status != 0 ? View.VISIBLE : View.INVISIBLE);
        } else if (UserManager.currentUser == null && overlayView != null) {
            setOverlayVisibility(View.INVISIBLE);
        }

        // A pending GOTO entry gets a loading dialog, one at a time. handleGotoTarget runs 800 ms
        // later on every resume, whether or not an entry exists.
        if (loadingDialog == null && !TextUtils.isEmpty(ConfigValues.getPreferences().getString("GOTO", null))) {
            loadingDialog = LoadingDialog.show(this, "loading");
        }
        // Each resume posts its own runnable, so several resumes within 800 ms queue several
        // calls; only the first finds the GOTO entry, because openGotoTarget removes it.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                handleGotoTarget();
            }

        }, 800);
    }

    public void setOverlayVisibility(int visibility) {
        overlayView.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        // Releases the API manager, reports the exit to analytics, then kills the app's own
        // process, so everything else running in it ends with this activity.
        ApiManager.release();
        super.onDestroy();
        System.gc();
        Log.i("allfree", "app has existed");
        MobclickAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Runs on the main thread from the handler; it closes the dialog opened in onResume before any
     * new screen starts.
     */
    synchronized final void handleGotoTarget() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        openGotoTarget(this);
    }

    /**
     * Consumes the pending GOTO entry only once (this screen and activity.ui.MainActivity both
     * call it). It is removed before parsing, so malformed JSON is dropped rather than retried on
     * every resume. Only the first match opens a screen: a positive activity_id, then a positive
     * flashsale_id, then a link longer than 4 characters.
     */
    public static synchronized void openGotoTarget(android.app.Activity activity) {
        String json = ConfigValues.getPreferences().getString("GOTO", null);
        if (!TextUtils.isEmpty(json)) {
            ConfigValues.getPreferences().edit().remove("GOTO").commit();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optLong returns 0 for a missing or non-numeric value, so such an id fails the
                // check. Example: {"flashsale_id":"12"} skips this branch and opens
                // TimeDetailActivity with extra "activity_id" = "12".
                if (jsonObject.has("activity_id") && jsonObject.optLong("activity_id") > 0) {
                    Intent i = new Intent(activity, DetailActivity.class);
                    i.putExtra("activity_id", jsonObject.optString("activity_id"));
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(i);
                } else if (jsonObject.has("flashsale_id") && jsonObject.optLong("flashsale_id") > 0) {
                    Intent i = new Intent(activity, TimeDetailActivity.class);
                    i.putExtra("activity_id", jsonObject.optString("flashsale_id"));
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(i);
                } else if (jsonObject.has("link") && jsonObject.optString("link", "").length() > 4) {
                    WebRedirectActivity.start(activity, jsonObject.optString("link"), null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks in order: not logged in shows login; a phone that is null or shorter than 11
     * characters shows phone binding; otherwise it sends the upgrade request and shows the
     * server's message.
     */
    public void checkAccountBinding() {
        if (!LoginUtils.isLoggedIn()) {
            LoginUtils.showLogin(this);
        } else {
            if (UserManager.currentUser.phone == null || UserManager.currentUser.phone.length() < 11) {
                CommonUtils.showBindPhone(this);
            } else {
                ApiClient.request(ApiPath.USER_UPGRADE, null, new ApiResultHandler<Map<String, String>>() {

                    @Override
                    public void onFailure(Throwable t, ApiResponse errorResponse) {
                        super.onFailure(t, errorResponse);

                        // Uses a generic network message when the server gives none.
                        ToastUtils.show(TextUtils.isEmpty(errorResponse.getMessage()) ? "网络问题，请重试" : errorResponse.getMessage());
                    }

                    @Override
                    public void onSuccess(ApiResponse response, Map<String, String> realData) {
                        try {
                            // Any exception while showing the server message is replaced by a
                            // fixed upgrade-failed toast.
                            ToastUtils.show(response.getMessage());
                        } catch (Exception e) {
                            ToastUtils.show("网络问题，升级失败");
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // a second back press within one second closes the app
                if ((System.currentTimeMillis() - lastBackPressTime) < 1000) {
                    finish();
                } else {
                    ToastUtils.show("再按一次退出");
                    lastBackPressTime = System.currentTimeMillis();
                }
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }

    /**
     * The location itself is not used; the first callback only stops the client.
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            locationClient.stop();
        }
    };

    /**
     * Asks for a single battery-saving fix in bd09ll coordinates, since a scan span of 0 means no
     * repeat, with GPS, address, description and POI lookups all off. Must run after the client
     * exists and before start().
     */
    private void initLocationOption() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationMode.Battery_Saving);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(false);
        option.setOpenGps(false);
        option.setLocationNotify(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_mine_button:
                showTab(MineFragment.TAG);
                break;

            case R.id.tab_home://首页
                MobclickAgent.onEvent(this, "tab_homepage");
                showTab(HomeFragment.TAG);
                break;
            case R.id.tab_daily://日报
                MobclickAgent.onEvent(this, "tab_dayli");
                showTab(DailyFragment.TAG);
                break;
            case R.id.tab_coupon:
                MobclickAgent.onEvent(this, "tab_coupon");
                showTab(CouponFragment.TAG);
                break;
            case R.id.search_view://搜索
                MobclickAgent.onEvent(this, "searchbutton");
                Intent i = new Intent(this, SearchActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CallbackContext.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == LoginUtils.LOGIN_REQUEST) {
            LoginUtils.refreshUser();
        } else if (requestCode == 101) {
            overlayView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts the activity, bringing an existing instance to the front, unless login is required
     * and the user is not logged in, in which case only the login screen opens.
     */
    public void openActivity(Class<?> activityClass, boolean needLoggedInFirst) {
        if (needLoggedInFirst && !LoginUtils.isLoggedIn()) {
            LoginUtils.showLogin(this);
        } else {
            Intent i = new Intent(this, activityClass);
            i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
        }
    }

    /**
     * Opens the Alibaba SDK login and refreshes the user on success or shows the SDK's message on
     * failure; if the service is unavailable nothing happens.
     */
    public void login(final TextView loginButton) {
        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        if (loginService != null) {
            loginService.showLogin(this, new LoginCallback() {
                @Override
                public void onSuccess(Session session) {
                    LoginUtils.refreshUser();
                }

                @Override
                public void onFailure(int i, String msg) {
                    ToastUtils.show("login:" + msg);
                }
            });
        }
    }

    /**
     * Logs out through the Alibaba SDK, with the same refresh-or-toast handling as login; if the
     * service is unavailable nothing happens.
     */
    public void logout(final TextView loginButton) {
        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        if (loginService != null) {
            loginService.logout(this, new LogoutCallback() {
                @Override
                public void onSuccess() {
                    LoginUtils.refreshUser();
                }

                @Override
                public void onFailure(int i, String msg) {
                    ToastUtils.show("logout:" + msg);
                }
            });
        }
    }
}
