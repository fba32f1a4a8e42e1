/*
 * Shows one goods item from either a bean or a bare id in the intent. With a bean, onCreate binds
 * the header fields at once and, if the bean is the full detail subclass, binds everything through
 * bindDetail. Otherwise it asks the goods-detail API for the item by goodId, with
 * BuyDetailLoadHandler receiving the reply. initViews must run before bindBean or bindDetail,
 * because both write to the view fields it looks up. Favor, action and tag clicks, sharing, and
 * applying to an activity after a login round-trip all go through this activity to handler classes
 * and BuyDetailActionTask, sharing goodId, detailBean and activityId.
 */
package com.sylavio.cc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.activity.base.BaseShareActivity;
import com.sylavio.cc.activity.ui.web.WebRedirectActivity;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.api.ApiPath;
import com.sylavio.cc.api.RequestParams;
import com.sylavio.cc.dialog.LoadingDialog;
import com.sylavio.cc.model.DayliBean;
import com.sylavio.cc.model.DayliDetailBean;
import com.sylavio.cc.model.DayliTopicBean;
import com.sylavio.cc.model.ShareBean;
import com.sylavio.cc.utils.AppDownloadListener;
import com.sylavio.cc.utils.AppWebViewClient;
import com.sylavio.cc.utils.CommonUtils;
import com.sylavio.cc.utils.DateUtils;
import com.sylavio.cc.utils.ImageOptions;
import com.sylavio.cc.utils.JsonParseException;
import com.sylavio.cc.utils.LoginUtils;
import com.sylavio.cc.utils.ScreenUtils;
import com.sylavio.cc.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BuyDetailActivity extends BaseShareActivity implements View.OnClickListener {

    private ImageView coverImage;
    private ImageView bannerImage;
    private TextView titleView;
    private TextView subtitleView;
    private TextView priceView;
    private TextView originalPriceView;

    private ListView specsList;
    private ListView topicList;
    private WebView webView;
    /**
     * Its selected state mirrors whether the item id is in the local favor set, and a selected
     * button makes onClick skip the favor request.
     */
    TextView favorButton;
    private View actionView;

    private TextView tagView;

    /**
     * Sent as the id parameter by loadDetail; it comes from the bean's id or from the id extra.
     */
    String goodId;
    /**
     * Set here only when the intent bean is a DayliDetailBean; a plain DayliBean leaves it null,
     * so onCreate loads the detail instead.
     */
    DayliDetailBean detailBean;
    private FlowLayout tagLayout;
    /**
     * At most one dialog is kept, since loadDetail closes any previous one before showing a new
     * one.
     */
    LoadingDialog loadingDialog;

    /**
     * 保存现场，保存需要恢复的数据
     *
     * @param outState Bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys are goodbean for the detail and goodid for the id.
        outState.putParcelable("goodbean", detailBean);
        outState.putString("goodid", goodId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_buy_detail, false);
        setHeaderTitle("商品详情");
        // A bean extra fills the header at once, so views are initialised in this branch because
        // bindBean writes to them.
        if (getIntent().hasExtra("bean")) {
            DayliBean bean = getIntent().getParcelableExtra("bean");
            // Only the full detail subclass is kept; a plain bean fills just the header fields.
            if (bean instanceof DayliDetailBean) {
                detailBean = (DayliDetailBean) bean;
            }
            // A share bean carried by the bean is applied first, and parseShareUrl can then
            // replace it with one decoded from the url's query.
            if (bean.shareBean != null) {
                setShareBean(bean.shareBean);
                setShareLink(bean.shareBean.link);
            }
            parseShareUrl(bean.url);
            goodId = bean.id;
            initViews();
            bindBean(bean);
        } else if (getIntent().hasExtra("id")) {
            goodId = getIntent().getStringExtra("id");
        }
        // With neither an id nor a detail bean there is nothing to show, so the screen closes.
        if (TextUtils.isEmpty(goodId) && detailBean == null) {
            finish();
        } else {
            setRightIcon(R.drawable.dayli_share, new BuyDetailShareListener(this));
            // The bean branch already set up the views, and this check keeps initViews from
            // running twice.
            if (!getIntent().hasExtra("bean")) {
                initViews();
            }

            // A full detail from the intent binds immediately; otherwise it is fetched by goodId.
            if (detailBean != null) {
                bindDetail();
            } else {
                loadDetail();
            }
        }
    }

    /**
     * Fills title, subtitle, prices and label, and is shared by the quick intent bind and
     * bindDetail.
     */
    private void bindBean(DayliBean bean) {
        titleView.setText(bean.title);
        //设置时间
        String today = DateUtils.format("MM月dd日", System.currentTimeMillis());
        String timeText;
        try {
            // bean.time is in seconds and is scaled to milliseconds; a missing or non-numeric
            // value falls back to the current time.
            timeText = DateUtils.format("MM月dd日HH:mm", Long.parseLong(bean.time) * 1000);
        } catch (Exception e) {
            timeText = DateUtils.format("MM月dd日HH:mm", System.currentTimeMillis());
        }
        // Items from today keep only the clock time, e.g. today 03月05日 and 03月05日14:30 gives
        // 14:30; other days are cut after 日, giving 03月04日.
        if (timeText.startsWith(today)) {
            timeText = timeText.replace(today, "");
        } else {
            timeText = timeText.substring(0, timeText.indexOf("日") + 1);
        }
        //设置副标题
        subtitleView.setText(bean.source + (TextUtils.isEmpty(bean.topic) ? "" : " " + bean.topic) + " | " + timeText);
        //设置价格
        if (TextUtils.isEmpty(bean.price)) {
            originalPriceView.setVisibility(View.GONE);
            priceView.setText(bean.priceText);
            priceView.setTextSize(16);
        } else {
            originalPriceView.setVisibility(View.VISIBLE);
            priceView.setTextSize(18);
            // An empty original price is treated as 0, so it shows ￥0.00.
            if (TextUtils.isEmpty(bean.originalPrice)) {
                bean.originalPrice = "0";
            }
            try {
                // Numeric prices get two decimals, e.g. 12.5 gives ￥12.50, and unparseable text is
                // shown as it is.
                priceView.setText("￥" + String.format("%.2f", Double.valueOf(bean.price)));
            } catch (NumberFormatException e) {
                priceView.setText(bean.price);
            }
            try {
                originalPriceView.setText("￥" + String.format("%.2f", Double.valueOf(bean.originalPrice)));
            } catch (NumberFormatException e) {
                originalPriceView.setText(bean.originalPrice);
            }
        }
        // The original price is drawn struck through on every bind.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //设置小标签
        if (TextUtils.isEmpty(bean.label)) {
            tagView.setVisibility(View.GONE);
        }
        else {
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(bean.label);
            // Every label except 白菜价 is drawn in the selected state.
            tagView.setSelected(!"白菜价".equals(bean.label));
        }
    }


    /**
     * Looks up every view, wires the click listeners, and sizes the cover and spacing from screen
     * density.
     */
    private void initViews() {
        coverImage = (ImageView) findViewById(R.id.cover_image);
        bannerImage = (ImageView) findViewById(R.id.banner_image);
        titleView = (TextView) findViewById(R.id.iv_title);
        subtitleView = (TextView) findViewById(R.id.tv_price_original);
        priceView = (TextView) findViewById(R.id.tv_price);
        originalPriceView = (TextView) findViewById(R.id.tv_price_new);
        specsList = (ListView) findViewById(R.id.id_specs_list);
        topicList = (ListView) findViewById(R.id.id_topic_list);
        webView = (WebView) findViewById(R.id.id_webView);
        webView.setWebViewClient(new AppWebViewClient(true));
        webView.setDownloadListener(new AppDownloadListener(this));

        favorButton = (TextView) findViewById(R.id.favor_button);
        actionView = findViewById(R.id.action_button);

        tagView = (TextView) findViewById(R.id.seller_name);
        tagLayout = (FlowLayout) findViewById(R.id.tag_layout);

        favorButton.setOnClickListener(this);
        actionView.setOnClickListener(this);

        topicList.setOnItemClickListener(new BuyDetailTopicClickListener(this));

        final RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        // The cover is 40 dp in pixels and centred, e.g. density 2.0 gives an 80 px square.
        final double iconSize = (40.0 * ScreenUtils.getDensity());
        iconLayoutParams.width = (int) iconSize;
        iconLayoutParams.height = (int) iconSize;
        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        coverImage.setLayoutParams(iconLayoutParams);

        View detailHeader = findViewById(R.id.detail_header);
        View actionHeader = findViewById(R.id.action_header);
        // 间距取封面尺寸的十分之一
        int spaceMini = (int) (iconSize / 10);
        detailHeader.setPadding(spaceMini, 0, spaceMini, spaceMini / 2);
        specsList.setPadding(spaceMini, spaceMini, spaceMini, 0);
        View specsHeader = findViewById(R.id.specs_header);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) specsHeader.getLayoutParams();
        lp.setMargins(spaceMini, spaceMini, spaceMini, 0);
        specsHeader.setLayoutParams(lp);
        actionHeader.setPadding(spaceMini, 0, spaceMini, spaceMini);
    }

    /**
     * Replaces any open loading dialog, then requests the detail by goodId, with the reply handled
     * by BuyDetailLoadHandler holding this activity.
     */
    final void loadDetail() {
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        loadingDialog = LoadingDialog.showLoading(this, "加载中...");

        RequestParams params = new RequestParams();
        params.put("id", this.goodId);
        ApiClient.request(ApiPath.GOODS_DETAIL, params, new BuyDetailLoadHandler(this));
    }

    /**
     * Reads the all_free_json query parameter, decodes it with CommonUtils.decode and parses it as
     * JSON, and its share object becomes the share bean and link.
     */
    private void parseShareUrl(String shareUrl) {
        if (!TextUtils.isEmpty(shareUrl)) {
            Uri shareUri = Uri.parse(shareUrl);
            String param = shareUri.getQueryParameter("all_free_json");
            if (!TextUtils.isEmpty(param)) {
                try {
                    JSONTokener jsonParser = new JSONTokener(CommonUtils.decode(param));
                    // A top-level value that is not an object fails the cast, and that failure,
                    // like a parse error, is only printed, leaving any earlier share bean in
                    // place.
                    JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                    if (jsonObject != null) {
                        ShareBean bean = new ShareBean(jsonObject.optJSONObject("share"));
                        setShareBean(bean);
                        setShareLink(bean.link);
                    }
                } catch (ClassCastException cce) {
                    cce.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonParseException jo) {
                    jo.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds all detail sections from detailBean and does nothing while it is null.
     */
    final void bindDetail() {
        if (detailBean != null) {
            bindBean(detailBean);
            //设置cover
            ImageLoader loader = ImageLoader.getInstance();
            // An empty cover url hides the cover rather than showing the placeholder.
            if (!TextUtils.isEmpty(detailBean.coverUrl)) {

                coverImage.setVisibility(View.VISIBLE);
                loader.displayImage(detailBean.coverUrl, coverImage, ImageOptions.getOptions(R.mipmap.imgdefault1, false, ImageScaleType.EXACTLY, Bitmap.Config.ARGB_8888));
            } else {
                coverImage.setVisibility(View.GONE);
            }
            loader.displayImage(detailBean.bannerUrl, bannerImage, ImageOptions.getOptions(0, false));
            // The specs header is shown or hidden together with the specs list.
            if (detailBean.specs.isEmpty()) {
                specsList.setVisibility(View.GONE);
                findViewById(R.id.specs_header).setVisibility(View.GONE);
            } else {
                specsList.setVisibility(View.VISIBLE);
                findViewById(R.id.specs_header).setVisibility(View.VISIBLE);
                specsList.setAdapter(new BuyDetailSpecsAdapter(this, this, detailBean.specs, R.layout.specs_list_item_layout));
            }
            webView.loadUrl(detailBean.detailUrl);
            // Topic rows are built in order: the bean's topics, then its single topic name if set,
            // then related topics. The adapter is set only when at least one row exists.
            List topicBeanList = new ArrayList<>(detailBean.topics);
            if (!TextUtils.isEmpty(detailBean.topic)) {
                topicBeanList.add(new DayliTopicBean(detailBean.topic));
            }
            topicBeanList.addAll(detailBean.relatedTopics);
            if (!topicBeanList.isEmpty()) {
                topicList.setAdapter(new BuyDetailTopicAdapter(this, this, topicBeanList, R.layout.item_topic_border));
            }
            //set tag list
            if (detailBean.tags != null && !detailBean.tags.isEmpty()) {
                tagLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.tag_summary).setVisibility(View.VISIBLE);
                // Earlier chips are removed first, so binding again does not duplicate them.
                tagLayout.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(this);
                // One LayoutParams with 8 dp side and 5 dp vertical margins is shared by every
                // chip.
                FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int sideMargin = CommonUtils.dip2px(this, 8);
                int verticalMargin = CommonUtils.dip2px(this, 5);
                lp.setMargins(sideMargin, verticalMargin, sideMargin, verticalMargin);
                for (int i = 0, size = detailBean.tags.size(); i < size; i++) {
                    TextView textView = (TextView) inflater.inflate(R.layout.buy_tag, null);
                    String tag = detailBean.tags.get(i);
                    textView.setText(tag);
                    // Each chip carries its text as the view tag, which the tag_button case in
                    // onClick passes to BuySearchActivity.
                    textView.setOnClickListener(this);
                    textView.setTag(tag);
                    tagLayout.addView(textView, lp);
                }
            } else {
                findViewById(R.id.tag_summary).setVisibility(View.GONE);
                tagLayout.setVisibility(View.GONE);
            }

            // Favor state comes from the localfavor string set in default preferences, and a
            // missing set counts as empty.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            if (sp.getStringSet("localfavor", new HashSet<String>()).contains(detailBean.id)) {
                favorButton.setSelected(true);
            } else {
                favorButton.setSelected(false);
            }
            // For example, a favorCount of 12 shows 12个值.
            favorButton.setText(detailBean.favorCount + "个值");
        }
    }

    /**
     * 重写Activity分享功能
     */
    @Override
    protected void onShare() {
        // Share is handed to BuyDetailActionTask with argument 2 on the shared thread pool.
        new BuyDetailActionTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favor_button:
                // The request is sent only while the button is unselected, and a selected button
                // does nothing.
                if (detailBean == null) {
                    ToastUtils.showError("操作失败");
                } else if (!favorButton.isSelected()) {
                    RequestParams params = new RequestParams();
                    params.put("id", detailBean.id);
                    ApiClient.request(ApiPath.GOODS_FAVOR, params, new BuyDetailFavorHandler(this));
                }
                break;
            case R.id.action_button:
                if (detailBean == null) {
                    finish();
                } else {
                    // If an app link exists for the goods url, it opens directly; without one the
                    // url opens in WebRedirectActivity.
                    String url = CommonUtils.getAppLink(detailBean.url);
                    if (url == null) {
                        WebRedirectActivity.start(this, detailBean.url, "dayli");
                    } else {
                        CommonUtils.openAppLink(this, url, null);
                    }

                }
                break;
            case R.id.tag_button:
                BuySearchActivity.start(this, (String) v.getTag());
                break;

        }
    }

    /**
     * Stores the id, then either starts login with request code 9882 or sends the apply request at
     * once; an empty id only shows a toast.
     */
    public void applyActivityId(String id) {
        if (TextUtils.isEmpty(id)) {
            ToastUtils.show("非法参数:id为空");
            return;
        }
        this.activityId = id;
        // 未登录时先进入登录
        if (!LoginUtils.isLogin()) {
            LoginUtils.startLogin(this, 9882);
        } else {
            requestActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the login that applyActivityId started: the apply runs again.
        if (requestCode == 9882 && LoginUtils.isLogin()) {
            retryTask();
        }
    }

    /**
     * Runs BuyDetailActionTask with argument 4. If the thread pool rejects it, the error is caught
     * and the user is asked to try again.
     */
    final void retryTask() {
        try {
            new BuyDetailActionTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 4);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
            ToastUtils.show("再试一次");
        }
    }

    /**
     * Sends activity_id with activity_type 0, and an empty activityId sends nothing.
     */
    final void requestActivity() {
        if (!TextUtils.isEmpty(activityId)) {
            RequestParams params = new RequestParams();
            params.put("activity_id", activityId);
            params.put("activity_type", "0");
            ApiClient.request(ApiPath.APPLY_ACTIVITY, params, new BuyDetailApplyHandler(this));
        }
    }
}
