/*
 * Runs DetailActivity against the test server for activities 101 to 104 and an unknown id. It
 * checks what the screen shows and how it scrolls, and each join path: sign-in, sharing first, the
 * check code, a link, phone binding and an app download. It also checks the reward a share pays
 * and the share screen closing with its sheet. TestServer.start in @Before resets state left by
 * the previous test. The helpers open the screen with an id extra, tap join after two seconds of
 * looper time, and enter the check code.
 */
package com.sylavio.cc.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylavio.cc.R;
import com.sylavio.cc.TestServer;
import com.sylavio.cc.activity.ui.web.WebRedirectActivity;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.HttpApi;
import com.sylavio.cc.model.ActivityModel;
import com.sylavio.cc.model.JoinResultBean;
import com.sylavio.cc.model.MyJsonObject;
import com.sylavio.cc.model.ShareBean;
import com.sylavio.cc.model.ThirdSNS;
import com.sylavio.cc.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

/** The activity detail: what it shows, each way of joining, and sharing, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * key is the extra the screen reads its id from; every test here passes activity_id.
     */
    private static DetailActivity open(String key, String id) {
        return Session.open(DetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra(key, id));
    }

    private static void tapJoin(DetailActivity a) {
        // Runs two seconds of delayed main-looper work before the tap, then settles the server
        // calls the tap starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(R.id.join_btn).performClick();
        TestServer.settle();
    }

    /** Taps join and enters the server's code, or a wrong one, in the check-code dialog it opens. */
    private static void joinWithCode(DetailActivity a, boolean right) {
        tapJoin(a);
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.input)).setText(right ? TestServer.code("check:" + HttpApi.user.uid) : "0000");
        check.findViewById(R.id.dialog_ok).performClick();
        TestServer.settle();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheActivityTheServerHas() {
        DetailActivity a = open("activity_id", "101");
        assertEquals("肯德基早餐兑换券", Session.text(a, R.id.title));
        // The end date and the remaining count depend on the server's data, so only their format
        // is checked.
        assertTrue(Session.text(a, R.id.end_date).matches("截止日期：\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(Session.text(a, R.id.remain_num).matches("\\d+份"));
        assertEquals("立即前往", Session.text(a, R.id.join_btn));
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_right).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Scrolling shows the bar's title; the top tag goes back up.
        TextView title = (TextView) a.findViewById(R.id.detail_title);
        ScrollView scroll = (ScrollView) a.findViewById(R.id.scroll);
        assertEquals(0, scroll.getScrollY());
        // The bar title is fully transparent at scroll 0 and gains alpha as the view scrolls down;
        // 100 px is enough to make it visible.
        assertEquals(0, Color.alpha(title.getCurrentTextColor()));
        scroll.scrollTo(0, 100);
        assertTrue(Color.alpha(title.getCurrentTextColor()) > 0);
        a.findViewById(R.id.upTagView).performClick();
        // Going back up takes looper time, so a second is run before checking for scroll 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, scroll.getScrollY());

        ListView list = (ListView) a.findViewById(R.id.list_daily);
        // Header and footer views are subtracted, leaving the two goods.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Adapter positions include header views, so position 1 is a goods item and position 3 is
        // the view that opens the full product list.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals(BuyDetailActivity.class.getName(), next(a).getComponent().getClassName());
        View more = list.getAdapter().getView(3, null, list);
        more.performClick();
        Intent products = next(a);
        assertEquals(ProductListActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("101", products.getStringExtra("activity_id"));
        ListView goods = (ListView) Session.open(ProductListActivity.class, products).findViewById(R.id.list_daily);
        assertEquals(2, goods.getAdapter().getCount());

        DetailActivity soldOut = open("activity_id", "104");
        // Activity 104 has none left: the join button reads 已抢完 and is disabled, and the
        // right-hand button is hidden.
        assertEquals("0份", Session.text(soldOut, R.id.remain_num));
        assertEquals("已抢完", Session.text(soldOut, R.id.join_btn));
        assertFalse(soldOut.findViewById(R.id.join_btn).isEnabled());
        assertEquals(View.GONE, soldOut.findViewById(R.id.detail_right).getVisibility());

        // An id the server doesn't know closes the progress dialog as well.
        open("activity_id", "999");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With neither an id nor an item the screen closes at once.
        ActivityController<DetailActivity> none = Robolectric.buildActivity(DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)).setup();
        assertTrue(none.get().isFinishing());
        none.destroy();
    }

    @Test
    public void joinNeedsSignInThenReloads() throws Exception {
        DetailActivity a = open("activity_id", "101");
        tapJoin(a);
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Joining while signed out starts LoginActivity for a result with request code 9882, the
        // same code BuyDetailActivity uses.
        assertEquals(9882, login.requestCode);

        Session.signIn();
        // After sign-in, the returned result reloads the detail, and for a signed-in user activity
        // 101 asks for a share before joining.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
        TestServer.settle();
        assertEquals("分享后才可领取", Session.text(a, R.id.join_btn));
    }

    @Test
    public void sharesFirstThenJoinsWithTheCheckCode() throws Exception {
        Session.signIn();
        DetailActivity a = open("activity_id", "101");
        assertEquals("分享后才可领取", Session.text(a, R.id.join_btn));
        tapJoin(a);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The sheet title includes the share reward of 10, which weChatAnswerPaysTheShareReward
        // later sees added to the user's total.
        assertEquals("\u5206\u4eab\u5230\u670b\u53cb\u5708\uff0c\u7acb\u5f97" + 10 + "\u91d1\u5e01", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        sheet.findViewById(R.id.share_qq).performClick();
        // Picking a share target closes the sheet at once.
        assertFalse(sheet.isShowing());

        // The Weibo client reports the share: the server learns of it and the join opens.
        a.onWbShareSuccess();
        TestServer.settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("立即前往", Session.text(a, R.id.join_btn));

        joinWithCode(a, false);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code starts no card screen.
        assertNull(next(a));

        joinWithCode(a, true);
        Intent card = next(a);
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
        // The card screen gets the join result as the Parcelable extra item; for 101 its type is
        // download.
        JoinResultBean joined = card.getParcelableExtra("item");
        assertEquals("download", joined.type);
        assertEquals("已领取", Session.text(a, R.id.join_btn));
        // The screen also sets RESULT_OK with activity_id 101 in its result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("101", shadowOf(a).getResultIntent().getStringExtra("activity_id"));
        // Opening CardActivity with that intent shows the same code the join returned.
        assertEquals(joined.code, Session.text(Session.open(CardActivity.class, card), R.id.card_code));
    }

    @Test
    public void weChatAnswerPaysTheShareReward() throws Exception {
        Session.signIn();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package with this name makes the app see that client as present. The circle
        // share then goes on instead of showing the install toast seen in
        // shareActivityClosesWithItsSheet.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        DetailActivity a = open("activity_id", "101");
        tapJoin(a);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_circle).performClick();
        TestServer.settle();
        // The share-first join asks the user to come back after sharing, and then shares.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("分享成功后记得点击返回哦~", shadowOf(prompt).getMessage().toString());
        ((ViewGroup) shadowOf(prompt).getView()).getChildAt(0).performClick();
        TestServer.settle();

        // WeChat answers through the app's WXEntryActivity, the response in the intent's extras.
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("_wxapi_baseresp_errcode", 0);
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(answer.getComponent(), 0).exported);
        assertTrue(Session.open(WXEntryActivity.class, answer).isFinishing());
        // The successful reply brings the user's total to 10. The join below raises it to 15, so
        // the join adds 5.
        assertEquals(10, ActivityApi.getObject(null, "my/exchangeList").getDouble("allGloden"), 0);
        assertEquals("立即前往", Session.text(a, R.id.join_btn));

        joinWithCode(a, true);
        JoinResultBean joined = next(a).getParcelableExtra("item");
        assertTrue(joined.code.startsWith("KFC-"));
        assertEquals(15, ActivityApi.getObject(null, "my/exchangeList").getDouble("allGloden"), 0);
    }

    @Test
    public void joiningALinkOpensIt() throws Exception {
        Session.signIn();
        DetailActivity a = open("activity_id", "102");
        tapJoin(a);
        Intent web = next(a);
        assertEquals(WebRedirectActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // Activity 102 joins by opening a link, which is passed to WebRedirectActivity as its url
        // extra.
        assertTrue(url.endsWith("taobao/item/102"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        WebRedirectActivity page = Session.open(WebRedirectActivity.class, web);
        // WebRedirectActivity loads exactly that URL into its web view.
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.web)).getLastLoadedUrl());

        // A tap before the detail has loaded joins on the id alone.
        DetailActivity early = Robolectric.buildActivity(DetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("activity_id", "102")).setup().get();
        tapJoin(early);
        assertEquals(WebRedirectActivity.class.getName(), next(early).getComponent().getClassName());
    }

    @Test
    public void joinWithoutPhoneBindsItAndRetries() throws Exception {
        ThirdSNS qq = new ThirdSNS();
        qq.open_source = "qq";
        qq.open_uid = qq.open_token = qq.open_name = "qq-" + System.nanoTime();
        qq.open_expired = qq.gender = "1";
        // Signing in through an open account with a uid unique to this run gives a user whose join
        // of 102 first asks to bind a phone.
        HttpApi.doLoginByOpen(qq);
        DetailActivity a = open("activity_id", "102");
        tapJoin(a);
        ShadowActivity.IntentForResult bind = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(9099, bind.requestCode);

        BindPhoneActivity b = Session.open(BindPhoneActivity.class, bind.intent);
        String mobile = Session.newMobile();
        ((EditText) b.findViewById(R.id.phone)).setText(mobile);
        b.findViewById(R.id.send_code).performClick();
        TestServer.settle();
        b.findViewById(R.id.submit).performClick();
        // Submitting before a code is entered only shows a toast asking for it.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((EditText) b.findViewById(R.id.code)).setText(TestServer.code("sms:" + mobile));
        b.findViewById(R.id.submit).performClick();
        TestServer.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertTrue(b.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Delivering RESULT_OK from the bind screen makes the detail retry the join, which now
        // opens the link.
        shadowOf(a).receiveResult(bind.intent, Activity.RESULT_OK, null);
        TestServer.settle();
        assertEquals(WebRedirectActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void installerActivityDownloadsTheApp() throws Exception {
        Session.signIn();
        DetailActivity a = open("activity_id", "103");
        tapJoin(a);
        Intent download = next(a);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Activity 103 joins by viewing the app's download URL directly.
        assertTrue(download.getDataString().endsWith("/vip.apk"));
    }

    @Test
    public void preDownloadFetchesTheAppAndOpensItsInstaller() throws Exception {
        // The URL is built on the server base that TestServer.start returns, and app_name names
        // the apk that is saved for installing.
        ActivityModel model = new ActivityModel(new MyJsonObject(new JSONObject()
                .put("url", TestServer.start() + "page/dl/vip.apk").put("app_name", "com.example.vipapp")));
        Activity a = Robolectric.setupActivity(CardActivity.class);
        DetailActivity.onPreDownload(model, a);
        TestServer.settle();
        Intent install = next(a);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is opened with the apk MIME type and a content URI, not a file path.
        assertEquals("content", install.getData().getScheme());

        // A server that stops sending partway fails the download once reading times out.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                try (Socket s = stalled.accept()) {
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nPK".getBytes("UTF-8"));
                    s.setSoTimeout(30000);
                    while (s.getInputStream().read() != -1) {
                    }
                } catch (IOException e) {
                }
            });
            server.setDaemon(true);
            server.start();
            model.apply_app_url = "http://127.0.0.1:" + stalled.getLocalPort() + "/vip.apk";
            model.apply_app_name = "com.example.stalled";
            DetailActivity.onPreDownload(model, a);
            // Settles every 100 ms for up to 20 s until the failure toast appears, because the
            // failure only comes when the client's read times out.
            for (long end = System.nanoTime() + Duration.ofSeconds(20).toNanos(); System.nanoTime() < end
                    && !"下载失败".equals(ShadowToast.getTextOfLatestToast()); Thread.sleep(100)) {
                TestServer.settle();
            }
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareActivityClosesWithItsSheet() throws Exception {
        File pic = File.createTempFile("share", ".png");
        // Writes the decoded bytes to a temp file, which serves as the share's picture path.
        Files.write(pic.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"));
        ShareBean share = new ShareBean(new JSONObject().put("title", "t").put("url", "https://m.example.invalid/s").put("pic", pic.getPath()));
        ShareActivity a = Session.open(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("share", share));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("\u597d\u4e1c\u897f\u5c31\u8981\u5927\u5bb6\u4e00\u8d77\u5206\u4eab", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        sheet.findViewById(R.id.share_circle).performClick();
        TestServer.settle();
        // No matching client is installed here, so the circle share only shows a toast. The sheet
        // then closes and the screen finishes.
        assertEquals("请安装微信后再分享哦", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
        assertTrue(a.isFinishing());

        a = Session.open(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("share", share));
        // Dismissing the sheet from code also finishes the screen.
        a.dismissShareDialog();
        TestServer.settle();
        assertTrue(a.isFinishing());

        // With nothing to share, a WeChat choice only closes the sheet.
        a = Session.open(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx).performClick();
        TestServer.settle();
        assertTrue(a.isFinishing());
    }
}
