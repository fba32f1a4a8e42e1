package com.sylavio.cc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTradeResult;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.sylavio.cc.activity.BuyDetailActivity;
import com.sylavio.cc.activity.EsActivity;
import com.sylavio.cc.activity.ui.web.WebRedirectActivity;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.UserManager;
import com.sylavio.cc.model.DayliBean;
import com.sylavio.cc.model.ShareInfo;
import com.sylavio.cc.model.enums.EsGroup;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's actions: opening goods, Taobao and service pages, click throttling and log parameters.
 */
public class AppUtils {

    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    private static final String ES_BASE = "http://api.shop.example/";
    private static final long CLICK_INTERVAL_MS = 1000;

    private static long lastClick;

    /**
     * A new start of the app begins with no click to throttle against.
     */
    public static synchronized void init(Context context) {
        lastClick = 0;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Unread customer-service messages, as last fetched at start-up (preference "es_number").
     */
    public static int getEsUnreadCount() {
        return ConfigValues.getPreferences().getInt("es_number", 0);
    }

    /**
     * False when called again within a second of the last call that returned true.
     */
    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }

    public static void openDetail(Activity activity, DayliBean bean) {
        openDaily(activity, bean);
    }

    public static void openDaily(Context context, DayliBean bean) {
        Intent intent = new Intent(context, BuyDetailActivity.class);
        intent.putExtra("bean", bean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUrl(Activity activity, String url, String title) {
        WebRedirectActivity.openWebview(activity, url, title);
    }

    /**
     * A Taobao page opens in the Taobao app when it is installed, otherwise in the app's web screen.
     */
    public static void openInTaobao(Activity activity, String url) {
        if (AppUtil.isAppInstalled(TAOBAO_PACKAGE)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(TAOBAO_PACKAGE);
            activity.startActivity(intent);
        } else {
            WebRedirectActivity.openWebview(activity, url, "淘宝");
        }
    }

    public static void openTaobaoCart(Activity activity) {
        openTaobaoPage(activity, new AlibcMyCartsPage());
    }

    /**
     * The order list on the tab of the given status, of all the account's orders or only those placed through this app.
     */
    public static void openTaobaoOrders(Activity activity, int status, boolean allOrders) {
        openTaobaoPage(activity, new AlibcMyOrdersPage(status, allOrders));
    }

    /**
     * The trade SDK opens the account's Taobao page; a failure is shown as a toast.
     */
    private static void openTaobaoPage(Activity activity, AlibcBasePage page) {
        AlibcTrade.openByBizCode(activity, page, null, null, null, "", new AlibcShowParams(), null, null,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult result) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.show(msg);
                    }
                });
    }

    /** The customer-service page; its base is the setting share.base, as MyURLConn reads api.base. */
    public static String esUrl() {
        return System.getProperty("share.base", ES_BASE) + "share/question";
    }

    /**
     * Opens the customer-service chat of the group, about the given page if there is one.
     */
    public static void openShareInfo(Activity activity, ShareInfo share, EsGroup group) {
        Uri.Builder url = Uri.parse(esUrl()).buildUpon()
                .appendQueryParameter("im", "yes")
                .appendQueryParameter("group", group.name());
        if (share != null) {
            url.appendQueryParameter("title", share.title).appendQueryParameter("url", share.url);
        }
        EsActivity.openEs(activity, "客服", url.build().toString());
    }

    /**
     * The sign-in the login saved becomes the app's user, even when the login screen is gone.
     */
    public static void onLoginSuccess() {
        UserManager.restore();
    }

    public static List<BasicNameValuePair> buildClickParams(String type, String id, String position, String flag) {
        return buildParams(type, id, position, flag);
    }

    public static List<BasicNameValuePair> buildEventParams(String type, String id, String event, String flag) {
        return buildParams(type, id, event, flag);
    }

    private static List<BasicNameValuePair> buildParams(String type, String id, String position, String flag) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("position", position));
        params.add(new BasicNameValuePair("flag", flag));
        return params;
    }
}
