/*
 * Runs the detail screen of a DetailActivity, whose item and activity id serve as the shared
 * state. onCreate resolves that state from the intent or from saved state, builds the views and
 * web view, shows a progress dialog and asks the server for the activity. Each successful answer
 * passes through refreshView, which fills the header image, web content, counts, join button,
 * product list and share icons, then closes the dialog. A join-button click goes through
 * joinActivity into ActivityActionTask with an action code (2, 3, 4 or 5); the task's result opens
 * another screen, shows a toast or reloads. Event-bus events, activity results and the share
 * dialog's public task starters also trigger reloads.
 */
package com.sylavio.cc.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.BindPhoneActivity;
import com.sylavio.cc.activity.CardActivity;
import com.sylavio.cc.activity.DetailActivity;
import com.sylavio.cc.activity.ProductListActivity;
import com.sylavio.cc.activity.ui.controller.BaseUiController;
import com.sylavio.cc.activity.ui.web.WebRedirectActivity;
import com.sylavio.cc.adapter.DailyAdapter;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.api.CustomRequestParams;
import com.sylavio.cc.api.Modules;
import com.sylavio.cc.api.ResponseCallback;
import com.sylavio.cc.dialog.ProgressDialog;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.hub.CustomWebViewDownloadListener;
import com.sylavio.cc.hub.OnScrollListener;
import com.sylavio.cc.hub.OpenBrowserWebViewClient;
import com.sylavio.cc.hub.RetryJSObject;
import com.sylavio.cc.model.ActivityBean;
import com.sylavio.cc.model.DayliBean;
import com.sylavio.cc.model.JoinResultBean;
import com.sylavio.cc.model.ShareInfo;
import com.sylavio.cc.model.enums.EsGroup;
import com.sylavio.cc.util.AppInitUtils;
import com.sylavio.cc.util.AppUtil;
import com.sylavio.cc.util.AppUtils;
import com.sylavio.cc.util.ClickRecorder;
import com.sylavio.cc.util.DateUtils;
import com.sylavio.cc.util.ImageOptions;
import com.sylavio.cc.util.Logger;
import com.sylavio.cc.util.ScreenUtil;
import com.sylavio.cc.util.ToastException;
import com.sylavio.cc.util.ToastUtil;
import com.sylavio.cc.view.ElasticityScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

/**
 * Listens for clicks on the join, back and two share icons. It also acts as a pre-draw listener on
 * the window's decor view, so the photo height is measured before each frame.
 */
public class DetailActivityController extends BaseUiController implements OnClickListener, OnPreDrawListener {
    /**
     * Passed to startActivityForResult for BindPhoneActivity. A RESULT_OK with this code clicks
     * the join button again.
     */
    private static final int REQUEST_CODE_BIND_PHONE = 9099;
    /**
     * Passed to startLogin from the join button. A RESULT_OK with this code reloads the activity
     * from the server.
     */
    private static final int REQUEST_CODE_LOGIN_FOR_JOIN = 9882;

    private WebView webView;
    private ImageView photoView;
    private final DetailActivity detailActivity;
    private ImageView detailRightView;
    private ImageView detailSecondView;
    private TextView detailTitleView;
    private TextView titleView;
    private TextView endDateView;
    private TextView remainNumView;
    private TextView joinButton;
    private ElasticityScrollView scrollView;
    /**
     * Read from the intent, or from saved state when the intent carries neither id nor item, and
     * written back in onSaveInstanceState.
     */
    private String category = null;
    private View actionBarView;
    private View upTagView;
    /**
     * Divisor for the action-bar fade. It stays 0 until the first onPreDraw.
     */
    private int halfPhotoHeight = 0;

    private ProgressDialog progressDialog;
    private View joinInfoView;
    private ListView dailyListView;

    /**
     * Snapshot of detailActivity.getItem() taken by refreshView. onClick and share read it, so it
     * is null until a refresh has run with a non-null item.
     */
    private ActivityBean activityItem;


    public DetailActivityController(DetailActivity detailActivity) {
        super(detailActivity);
        this.detailActivity = detailActivity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back when the restarted intent has neither an
        // id nor an item.
        outState.putString("activity_id", detailActivity.getActivity_id());
        outState.putParcelable("item", detailActivity.getItem());
        outState.putString("category", category);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        detailActivity.setIntent(intent);
        Parcelable value = intent.getParcelableExtra("item");
        String activity_id = intent.getStringExtra("activity_id");
        // A full item in the intent wins over a bare id. The item is shown at once without a
        // server call, while a bare id triggers a load. An intent with neither leaves the screen
        // unchanged.
        if (value instanceof ActivityBean) {
            ActivityBean item = (ActivityBean) value;
            detailActivity.setItem(item);
            detailActivity.setActivity_id(item.activityId);
            refreshView();
        } else if (!TextUtils.isEmpty(activity_id)) {
            detailActivity.setActivity_id(activity_id);
            loadActivityFromServer();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = detailActivity.getIntent();
        ActivityBean item = null;
        Parcelable value = intent.getParcelableExtra("item");
        // The intent is read first. The saved bundle is only a fallback.
        category = intent.getStringExtra("category");
        if (value instanceof ActivityBean) {
            item = (ActivityBean) value;
            detailActivity.setItem(item);
        }
        String activity_id = intent.getStringExtra("activity_id");
        detailActivity.setActivity_id(activity_id);

        // Saved state is used only when the intent supplied neither id nor item. An intent with
        // just an id therefore ignores any saved item.
        if (savedInstanceState != null && TextUtils.isEmpty(activity_id) && item == null) {
            activity_id = savedInstanceState.getString("activity_id");
            detailActivity.setActivity_id(activity_id);
            item = savedInstanceState.getParcelable("item");
            detailActivity.setItem(item);
            category = savedInstanceState.getString("category");
        }

        // With no item and no id there is nothing to show, so the screen closes before the layout
        // is set.
        if (item == null && TextUtils.isEmpty(activity_id)) {
            goBack();
            return;
        }
        // An intent carrying only an item takes its id from item.activityId, so later requests and
        // the product-list footer have an id.
        if (TextUtils.isEmpty(activity_id) && item != null) {
            detailActivity.setActivity_id(item.activityId);
        }
        // 设置布局
        detailActivity.setContentView(R.layout.activity_detail, true);
        initViews();
        initWebView();
        // The server is queried even when an item came with the intent, so the counts and button
        // state are refreshed. The answer dismisses the progress dialog shown below.
        loadActivityFromServer();
        // Starts the title fully transparent to match an alpha of 0 before any scroll. The scroll
        // listener fades it in.
        detailTitleView.setTextColor(Color.TRANSPARENT);
        // Registered on the decor view and removed in onDestroy. Without the removal the tree
        // observer would keep calling this controller.
        detailActivity.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(this);
        // Closed by refreshView, or by onResponse when the load fails or yields no activity id.
        progressDialog = ProgressDialog.show(detailActivity, "", "",
                true, null, detailActivity.getResources().getColor(R.color.appbg));
        // Needed for the @Subscribe method onSelect. Balanced by unregister in onDestroy.
        EventBus.getInstance().register(this);
    }

    private void initViews() {
        webView = (WebView) findView(R.id.web);
        upTagView = findView(R.id.upTagView);
        actionBarView = findView(R.id.detailActionBar);
        joinInfoView = findView(R.id.join_infor);
        detailTitleView = (TextView) findView(R.id.detail_title);
        detailTitleView.setText("活动详情");
        titleView = (TextView) findView(R.id.title);
        endDateView = (TextView) findView(R.id.end_date);
        remainNumView = (TextView) findView(R.id.remain_num);
        joinButton = (TextView) findView(R.id.join_btn);
        joinButton.setOnClickListener(this);
        scrollView = (ElasticityScrollView) findView(R.id.scroll);
        photoView = (ImageView) findView(R.id.photo);
        detailRightView = (ImageView) findView(R.id.detail_right);
        detailSecondView = (ImageView) findView(R.id.detail_second);
        dailyListView = (ListView) findView(R.id.list_daily);
        findView(R.id.detail_left).setOnClickListener(this);
        // Keeps the 750:418 image ratio. For example, a 1080-pixel-wide screen gives 1080*418/750
        // = 601 pixels after integer division.
        photoView.getLayoutParams().height = ScreenUtil.getScreenWidth() * 418 / 750;
        photoView.requestLayout();
        detailRightView.setOnClickListener(this);
        detailSecondView.setOnClickListener(this);


        // Rows whose view has no DayliBean under R.id.savemoneyitem are ignored. That includes the
        // header and footer TextViews added in refreshView, which carry no such tag.
        dailyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DayliBean tag = (DayliBean) view.getTag(R.id.savemoneyitem);
                if (tag != null) {
                    ActivityApi.logModuleClick(getContext(), tag.getId(), Modules.coupon.toString(), detailActivity.getActivity_id());
                    ClickRecorder.record(tag.clickId);
                    AppUtils.openDaily(getContext(), tag);
                }
            }
        });

        // 监听头部滚动高度
        scrollView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(float scrollY) {
                // Maps scroll distance to an alpha, capped at 255. For example, halfPhotoHeight
                // 300 and scrollY 150 give 0.5*255 = 127. If halfPhotoHeight is still 0, a
                // positive scroll divides to Infinity and is capped at 255, while scrollY 0 gives
                // NaN, which casts to 0.
                int computeAlpha = (int) (1.0 * scrollY / halfPhotoHeight * 255.0);
                if (computeAlpha > 255) {
                    computeAlpha = 255;
                }
                // Builds ARGB by text: alpha 127 gives "7f"+"ffffff" = 0x7fffffff. Parsing as long
                // lets "ff"+"ffffff" fit, and the int cast wraps it to -1, which is opaque white.
                // A one-digit alpha such as 10 gives "affffff", which equals 0x0affffff, so the
                // dropped leading zero does no harm.
                long background = Long.valueOf(Integer.toHexString(computeAlpha) + "ffffff", 16);
                long txColor = Long.valueOf(Integer.toHexString(computeAlpha) + "3d4245", 16);
                actionBarView.setBackgroundColor((int) background);
                detailTitleView.setTextColor((int) txColor);
                // The back-to-top tag appears after one and a half screen heights of scrolling. On
                // a 1920-pixel-tall screen that is 2880 pixels.
                if (scrollY >= 1.5 * ScreenUtil.getScreenHeight()) {
                    upTagView.setVisibility(View.VISIBLE);
                } else {
                    upTagView.setVisibility(View.GONE);
                }
            }
        });

        upTagView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void initWebView() {
        // The client is built with false. Downloads started by the page go to the custom listener
        // bound to this activity.
        webView.setWebViewClient(new OpenBrowserWebViewClient(false));
        webView.setDownloadListener(new CustomWebViewDownloadListener(this.detailActivity));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposes a RetryJSObject to the page's JavaScript under the name WebViewLoad. This needs
        // JavaScript enabled just above.
        webView.addJavascriptInterface(new RetryJSObject(webView), "WebViewLoad");
    }

    @Override
    public boolean onPreDraw() {
        // Runs before every frame while registered, so the fade divisor follows any relayout of
        // the photo. Returning true lets the frame draw.
        halfPhotoHeight = photoView.getHeight() / 2;
        return true;
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy, while the window and its decor view can still be
        // reached.
        detailActivity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDestroy();
        EventBus.getInstance().unregister(this);

    }

    /**
     * 从网络获取activity信息
     */
    private void loadActivityFromServer() {
        String activity_id = detailActivity.getActivity_id();
        // Nothing is requested when the id is empty. The progress dialog then stays open until
        // something else closes it.
        if (!TextUtils.isEmpty(activity_id)) {
            CustomRequestParams params = new CustomRequestParams();
            params.put("activity_id", activity_id);
            // The activity_type sent is always "0".
            params.put("activity_type", "0");
            ApiClient.request("activity/viewActivity", params, new ResponseCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    ActivityBean activity = new ActivityBean(response);
                    // An answer that parses to an empty activityId leaves the current item
                    // untouched. Only onResponse then closes the dialog.
                    if (!TextUtils.isEmpty(activity.activityId)) {
                        detailActivity.setItem(activity);
                        detailActivity.setActivity_id(activity.activityId);
                        refreshView();
                    }
                }

                @Override
                public void onResponse(JSONObject response) {
                    // A failed load, or one without an activityId, closes the progress dialog too.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Fills every view from detailActivity's current item and is safe to call again after each
     * load. Image, web page, layout margin and list header/footer are applied once per view
     * lifetime through selected flags, a tag and the footer count. Text, counts, button state, the
     * adapter and share-icon layout are rewritten on every call.
     */
    private void refreshView() {
        activityItem = detailActivity.getItem();
        if (activityItem == null) {
            return;
        }

        // The selected flag marks that an image load has started. nativeImageUrl is preferred over
        // imageUrl. When both are empty the flag stays clear, so a later refresh can still load an
        // image.
        if (!photoView.isSelected()) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!TextUtils.isEmpty(activityItem.nativeImageUrl)) {
                imageLoader.displayImage(activityItem.nativeImageUrl, photoView, ImageOptions.create(R.mipmap.resqure_750_420, false));
                photoView.setSelected(true);
            } else if (!TextUtils.isEmpty(activityItem.imageUrl)) {
                imageLoader.displayImage(activityItem.imageUrl, photoView, ImageOptions.create(R.mipmap.resqure_750_420, false));
                photoView.setSelected(true);
            }
        }

        if (TextUtils.isEmpty(activityItem.detailUrl)) {
            webView.setVisibility(View.GONE);
        } else {
            // The detail page is loaded only on the first refresh that has a URL. Later refreshes
            // keep the page and its scroll position.
            if (!webView.isSelected()) {
                webView.setSelected(true);
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(activityItem.detailUrl);
            }
        }

        // Logs only whether a token exists, never the token itself.
        Logger.debug("AcDetailUIController======1111===是否需要分享: = " + activityItem.needShare + "是否分享过: = " + activityItem.shareStatus
                + "类型" + activityItem.type + ", Token = " + (ActivityApi.token != null ? "***" : "null") + "是否抢完 = " + activityItem.soldOut);


        titleView.setText(activityItem.title);
        endDateView.setText(DateUtils.format("截止日期：yyyy-MM-dd", activityItem.endDate));
        remainNumView.setText(Integer.toString(activityItem.remainNum) + "份");
        // Logged in: "url" and "installer" take the share-dependent label. For "download", soldOut
        // "1" disables the button, a joinTime of 0 or less uses the share-dependent label, and
        // anything else shows the claimed label. Other types keep the earlier text, enabled.
        if (ActivityApi.token != null) {
            Logger.debug("==========2222====是否需要分享: = " + activityItem.needShare + "是否分享过: = " + activityItem.shareStatus
                    + "类型" + activityItem.type + " , Token = " + "***" + "是否抢完 = " + activityItem.soldOut);
            joinButton.setEnabled(true);
            if ("url".equals(activityItem.type) || "installer".equals(activityItem.type)) {
                updateJoinButton();
            } else if ("download".equals(activityItem.type)) {
                if ("1".equals(activityItem.soldOut)) {
                    joinButton.setEnabled(false);
                    joinButton.setText("已抢完");
                } else if (activityItem.joinTime <= 0) {
                    joinButton.setEnabled(true);
                    updateJoinButton();
                } else {
                    joinButton.setEnabled(true);
                    joinButton.setText("已领取");
                }
            }
        } else {
            // Logged out: only a sold-out "download" activity is disabled. Every other case shows
            // the go label so a click can start login.
            if ("download".equals(activityItem.type) && "1".equals(activityItem.soldOut)) {//下载&& 抢完
                joinButton.setEnabled(false);
                joinButton.setText("已抢完");
            } else {
                joinButton.setEnabled(true);
                joinButton.setText("立即前往");
            }
        }

        //UI活动页面适配===处理item内间距
        if (!TextUtils.isEmpty(activityItem.type)) {
            if ("download".equals(activityItem.type)) {
                // The tag makes the left margin apply only once. The margin equals joinInfoView's
                // width at that moment, which is 0 if it has not been laid out yet.
                if (joinButton.getTag() == null) {
                    joinButton.setTag("tag");
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
                    layoutParams.setMargins(joinInfoView.getWidth(), 0, 0, 0);
                    joinButton.setLayoutParams(layoutParams);
                }
            }
        }

        //可用商品列表UI配置
        if (activityItem.dailyList.isEmpty()) {
            dailyListView.setVisibility(View.GONE);
        } else {
            dailyListView.setVisibility(View.VISIBLE);
            // A footer count of 0 means the header and footer have not been added yet, so repeated
            // refreshes add them only once. Both are added before the first setAdapter, which
            // older Android versions require.
            if (dailyListView.getFooterViewsCount() == 0) {
                TextView title = new TextView(getContext());
                title.setText(Html.fromHtml("<font color='#343434'><strong>可用商品</strong></font>"));
                title.setTextSize(16);
                title.setGravity(Gravity.CENTER_VERTICAL);
                title.setBackgroundColor(Color.WHITE);
                title.setTextColor(getContext().getResources().getColor(R.color.common_grey));
                title.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dip2px(getContext(), 44f)));
                title.setPadding(AppUtils.dip2px(getContext(), 15f), 0, 0, 0);
                dailyListView.addHeaderView(title);

                TextView more = new TextView(getContext());
                more.setText("查看更多商品");
                more.setTextSize(16);
                more.setBackgroundColor(Color.WHITE);
                more.setTextColor(getContext().getResources().getColor(R.color.common_grey));
                more.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.dip2px(getContext(), 44f)));
                more.setGravity(Gravity.CENTER);
                dailyListView.addFooterView(more);
                more.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(detailActivity, ProductListActivity.class);
                        // Falls back to the item's own id when the activity's stored id is empty.
                        intent.putExtra("activity_id",
                                TextUtils.isEmpty(detailActivity.getActivity_id())
                                        ? detailActivity.getItem().activityId : detailActivity.getActivity_id());
                        detailActivity.startActivity(intent);
                    }
                });
            }
            // A new adapter is set on every refresh, so the list always reflects the latest
            // dailyList.
            dailyListView.setAdapter(new DailyAdapter(detailActivity, activityItem.dailyList));
        }
        // With no share data, the right icon is hidden and the second icon is pinned to the
        // parent's right edge. Otherwise it sits left of the right icon. addRule with 0 removes
        // the opposite rule, so switching either way leaves no conflicting rule.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailSecondView.getLayoutParams();
        if (activityItem.share == null) {
            detailRightView.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        } else {
            detailRightView.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.LEFT_OF, detailRightView.getId());
        }
        detailSecondView.setLayoutParams(layoutParams);
        // 关闭进度条
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Only needShare "1" together with shareStatus "2" gives the share-first label. Every other
     * combination gives the plain go label.
     */
    private void updateJoinButton() {
        if ("1".equals(activityItem.needShare)) {
            if ("2".equals(activityItem.shareStatus)) {
                // 需要分享但没分享
                joinButton.setText("分享后才可领取");
            } else {
                joinButton.setText("立即前往");
            }
        } else {
            joinButton.setText("立即前往");
        }
    }

    /**
     * 获取PageType
     */
    private void fetchActivityType() {
        // Starts action 4. The pool throws RejectedExecutionException when it cannot queue the
        // task, and the user is then asked to try again.
        try {
            new ActivityActionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 4);
        } catch (RejectedExecutionException e) {
            ToastUtil.show("再试一次");
        }

    }

    /**
     * Applied at most once per item, because joinTime changes from 0 to the current epoch seconds.
     * The counts change locally without waiting for the server: remainNum 10 becomes 9 and
     * joinedNum rises by 1. The result intent and the posted activityId string pass the change to
     * the caller and to bus subscribers.
     */
    private void markJoined() {
        ActivityBean activity = detailActivity.getItem();
        if (activity != null && activity.joinTime == 0) {
            activity.joinTime = System.currentTimeMillis() / 1000;
            activity.joinedNum = activity.joinedNum + 1;
            activity.remainNum = activity.remainNum - 1;
            refreshView();
            Intent result = new Intent();
            result.putExtra("activity_id", activity.activityId);
            detailActivity.setResult(Activity.RESULT_OK, result);
            EventBus.getInstance().post(activity.activityId);
        }
    }

    /**
     * One task per action, selected by the integer passed to executeOnExecutor: 2 joins, 3 claims
     * a share reward, 4 fetches the activity type, 5 posts a share callback. Results are kept in
     * fields so onResult can act on them on the main thread.
     */
    private class ActivityActionTask extends AsyncTask<Integer, Void, Boolean> {
        private ActivityBean activity;
        private double rewardCoins;
        private ToastException exception;
        private String checkCode;
        private String activityId;
        /**
         * Overwritten by doInBackground with the real action code before onResult reads it.
         */
        private int actionType = 1;
        private JoinResultBean joinResult = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Item, check code and id are captured on the main thread in onPreExecute.
            // doInBackground then works on these values, not on live activity state.
            activity = detailActivity.getItem();
            checkCode = detailActivity.getCheckCodeValue();
            activityId = detailActivity.getActivity_id();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Stored so onResult switches on the same code that was run.
            actionType = params[0];
            switch (params[0]) {
                case 2:
                    try {
                        if (activity == null) return false;
                        // An activity that was already joined is joined again without a check
                        // code. Otherwise the check code captured in onPreExecute is sent.
                        if (activity.joinTime > 0) {
                            // 已参与活动
                            joinResult = ActivityApi.joinActivity(activity.activityId, null);
                            Logger.debug("AcDetailUIController已参与" + joinResult);
                            break;
                        }
                        joinResult = ActivityApi.joinActivity(activity.activityId, checkCode);
                    } catch (ToastException e) {
                        exception = e;
                        return false;
                    }
                    break;
                case 3:
                    try {
                        rewardCoins = ActivityApi.shareReward(activity.activityId);
                    } catch (ToastException e) {
                        exception = e;
                        return false;
                    }
                    break;
                case 4:
                    try {
                        JSONObject json = ActivityApi.getActivityType(
                                TextUtils.isEmpty(activityId)
                                        ? activity.activityId
                                        : activityId, null);
                        // Action 4 prefers the stored id and falls back to the item's id.
                        joinResult = new JoinResultBean(json);
                    } catch (ToastException e) {
                        exception = e;
                        // Error code 20061 counts as success while joinResult stays null. onResult
                        // then takes the null branch and calls detailActivity.getCheckCode().
                        return e.getErrorCode() == 20061;
                    }
                    break;
                case 5:
                    try {
                        List<BasicNameValuePair> callbackParams = new ArrayList<BasicNameValuePair>();
                        if (activityId != null) {
                            callbackParams.add(new BasicNameValuePair("activity_id", activityId));
                        }
                        // The callback is posted only when logged in and the item still needs a
                        // share. A failure is caught and the method still returns true, so
                        // onResult reloads anyway.
                        if (ActivityApi.token != null && "1".equals(activity.needShare) && "2".equals(activity.shareStatus)) {
                            ActivityApi.post(callbackParams, "activity/sharecallback");
                        }
                    } catch (ToastException e) {
                        exception = e;
                        ToastUtil.show(exception.toString());
                    }
                    break;
            }
            // Cases 2 to 5 that get past their try blocks, and any other code, report success.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onResult(result);
        }

        protected void onResult(Boolean result) {
            // Results that arrive after the activity began finishing are dropped, so no screen is
            // started from a closing activity.
            if (!detailActivity.isFinishing()) {
                switch (actionType) {
                    case 2:
                        if (result) {
                            // A successful join first updates local counts, then routes by type.
                            // URLs containing "taobao" or "tmall" go to openInTaobao, other URLs
                            // to WebRedirectActivity, and "download" opens CardActivity with the
                            // join result.
                            markJoined();
                            if ("url".equals(joinResult.type) && !TextUtils.isEmpty(joinResult.url)) {
                                // 网页类性，显示网页
                                Logger.debug("AcDetailUIController===============" + joinResult.url);
                                if (joinResult.url.contains("taobao")
                                        || joinResult.url.contains("tmall")) {
                                    Logger.debug("AcDetailUIControlleropenInTaoBao");
                                    AppUtils.openInTaobao(detailActivity, joinResult.url);
                                } else {
                                    Intent intent = new Intent(detailActivity, WebRedirectActivity.class);
                                    intent.putExtra("title", "参与活动");
                                    intent.putExtra("url", joinResult.url);
                                    detailActivity.startActivity(intent);
                                }

                            } else if ("download".equals(joinResult.type)) {
                                Intent intent = new Intent(detailActivity, CardActivity.class);
                                intent.putExtra("item", joinResult);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                detailActivity.startActivity(intent);
                            }

                        } else if (exception != null && exception.getErrorCode() == 20044) {
                            Intent intent = new Intent(detailActivity, BindPhoneActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            detailActivity.startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
                        } else if (exception != null) {
                            ToastUtil.show(exception.getMessage());
                        } else if (TextUtils.isEmpty(activityId)) {
                            goBack();
                        } else {
                            loadActivityFromServer();
                        }
                        break;
                    case 3:
                        if (result) {
                            // The coin toast shows the item's share coin amount, and only when
                            // both the returned reward and that amount are positive.
                            if (rewardCoins > 0 && activity.share.coins > 0) {
                                ToastUtil.show("获得" + activity.share.coins + "金币");
                            } else {
                                ToastUtil.show("分享成功");
                            }
                        } else {
                            ToastUtil.show(exception.getMessage());
                        }
                        break;
                    case 4:
                        if (result) {
                            // For "installer", an empty packageName shows a toast. If
                            // downloadFileByWebview returns false, a toast names the app, and a
                            // failed name lookup is only printed. A null result or type "download"
                            // asks the activity for a check code. Type "url" with a non-empty URL
                            // marks the item joined and opens it. Any other type does nothing.
                            if (joinResult != null && "installer".equals(joinResult.type)) {
                                if (TextUtils.isEmpty(joinResult.packageName)) {
                                    ToastUtil.showLong("应用信息为空,请联系客服");
                                } else if (!CardActivity.downloadFileByWebview(detailActivity, joinResult, joinResult.downloadUrl)) {
                                    try {
                                        ToastUtil.showLong("打开" + AppUtil.getAppName(detailActivity.getPackageManager(), joinResult.packageName) + "失败,请手动打开");
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (joinResult == null || "download".equals(joinResult.type)) {
                                detailActivity.getCheckCode();
                            } else if ("url".equals(joinResult.type)
                                    && joinResult.url != null && !"".equals(joinResult.url)) {
                                markJoined();
                                Logger.debug("AcDetailUIControlleropenWebview");
                                Logger.debug("AcDetailUIController===============" + joinResult.url);
                                if (joinResult.url.contains("taobao")
                                        || joinResult.url.contains("tmall")) {
                                    Logger.debug("AcDetailUIControlleropenInTaoBao");
                                    AppUtils.openInTaobao(detailActivity, joinResult.url);
                                } else {
                                    WebRedirectActivity.openWebview(detailActivity, joinResult.url, null);
                                }
                            }
                        } else {
                            // Action 4 returns false only from its catch block, so exception is
                            // always set here.
                            if (exception.getErrorCode() == 20044) {
                                Intent intent = new Intent(detailActivity, BindPhoneActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                detailActivity.startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
                            } else {
                                ToastUtil.show(exception.getMessage());
                            }
                        }
                        break;
                    case 5:
                        if (result) {
                            try {
                                Logger.debug("===============刷新数据");
                                // Reloads so the share status and button label reflect the posted
                                // callback.
                                loadActivityFromServer();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }
                super.onPostExecute(result);
            }
        }
    }

    /**
     * Each call builds a new task, because an AsyncTask instance can execute only once.
     */
    public void runShareRewardTask() {
        new ActivityActionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 3);
    }

    public void runJoinTask() {
        new ActivityActionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2);
    }

    public void runShareCallbackTask() {
        new ActivityActionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 5);
    }

    @Subscribe
    public void onSelect(BusEvent busEvent) {
        // Group 2 with code 1028 reloads. Code 1029 also starts the share callback, whose own
        // completion reloads again, so that event causes two loads.
        if (busEvent.getGroup() == 2 && busEvent.getCode() == 1028) {
            Logger.debug("========我收到消息了");
            loadActivityFromServer();
        }
        if (busEvent.getGroup() == 2 && busEvent.getCode() == 1029) {
            runShareCallbackTask();
            loadActivityFromServer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("==============requestCode" + requestCode + "resultCode" + resultCode);
        Logger.debug("==========onActivityResult=====");
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_BIND_PHONE) {//绑定手机号
            // After a successful phone binding the join is retried through the same click path,
            // including the login check and click throttle.
            joinButton.performClick();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 9881) {
            loadActivityFromServer();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LOGIN_FOR_JOIN) {
            loadActivityFromServer();
            Logger.debug("===============我回来了");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_btn:
                // Logged-out users go to login, and a successful return reloads rather than
                // joining.
                if (!AppInitUtils.isLoggedIn()) {
                    AppInitUtils.startLogin(detailActivity, REQUEST_CODE_LOGIN_FOR_JOIN);
                } else {
                    // needShare "1" with shareStatus "2" means a share is still required. The
                    // click opens the share dialog with code 107 instead of joining. Before the
                    // activity has loaded, the join goes ahead on its id alone.
                    if (activityItem != null && "1".equals(activityItem.needShare) && "2".equals(activityItem.shareStatus)) {
                        share(107);
                    } else {
                        // AppUtils.canClick throttles repeated taps. A blocked tap only shows a
                        // centred toast.
                        if (AppUtils.canClick()) {
                            Logger.debug("AcDetailUIControllerJoinActivity111111111111");
                            joinActivity();
                        } else {
                            ToastUtil.showWithGravity("点的太快啦,请休息一下吧!!!", 100, Gravity.CENTER);
                        }
                    }
                }
                break;
            case R.id.detail_left:
                goBack();
                break;
            case R.id.detail_second:
                ActivityBean value = detailActivity.getItem();
                ShareInfo share = null;
                // Share data is optional here, and openShareInfo receives null when the item or
                // its share is missing.
                if (value != null && value.share != null) {
                    share = new ShareInfo(value.share.title, value.share.url);
                }
                AppUtils.openShareInfo(detailActivity, share, EsGroup.cou);
                break;
            case R.id.detail_right:
                // Request code 109 marks the share dialog as opened from the right icon. The join
                // button's pending-share path uses 107.
                share(109);
                break;
            default:
                break;
        }
    }

    private void share(final int reqCode) {
        // Returns without a log or dialog until an item with share data has been shown.
        if (activityItem == null || activityItem.share == null) {
            return;
        }
        ActivityApi.logEvent(detailActivity, AppUtils.buildEventParams("1", activityItem.activityId, "share", "0"));
        // The share data and picture are handed to the activity before the dialog opens, which it
        // needs to build the share.
        detailActivity.setShare(activityItem.share);
        detailActivity.setSharePic(activityItem.share.pic);
        detailActivity.showShareDialog(reqCode);
    }

    private void joinActivity() {
        Logger.debug("AcDetailUIControllerJoinActivity2222222222222222222222");
        String activity_id = detailActivity.getActivity_id();
        if (activity_id != null) {
            // The module event is logged only when an id exists. The join proceeds either way.
            ActivityApi.logModuleEvent(detailActivity, activity_id, Modules.next.toString(), null);
        }
        ActivityBean activity = detailActivity.getItem();
        // The installer check comes before the joined check, so an installer item always goes
        // through action 4 even if already joined. An item with no type match but with an id also
        // takes action 4, as does a missing item with a known id, since action 4 falls back to the
        // stored id.
        if (activity != null && "installer".equals(activity.type)) {
            // 立即下载
            fetchActivityType();
            Logger.debug("AcDetailUIControllerINSTALLER==立即下载");
        } else if (activity != null && activity.joinTime > 0) {
            // 已领取
            new ActivityActionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2);
        } else if (activity == null && TextUtils.isEmpty(detailActivity.getActivity_id())) {
            ToastUtil.show("当前页错误,请重试");
            goBack();
        } else {
            // 未领取
            fetchActivityType();
            Logger.debug("AcDetailUIControllergetActivityType=====获取活动类型");
        }
    }

}
