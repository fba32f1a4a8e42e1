/*
 * Shares a title, link and image to Sina Weibo, to WeChat friends or Moments, and to QQ, and
 * reports outcomes to subclasses and to the app's EventBus. onCreate prepares the Weibo auth and
 * share handlers, the WeChat API and a local receiver for WeChat results, and onDestroy
 * unregisters that receiver. share() picks the target from a flag and substitutes the launcher
 * icon when no image is given. share2Wb and share2Wx first turn an image URL or file path into a
 * Bitmap, then build and send the platform message. Results return by separate routes: Weibo login
 * via onActivityResult, Weibo sharing via onNewIntent and the WbShareCallback methods, WeChat via
 * the "weixin_result" broadcast routed by timeLine, and QQ via an inline IUiListener.
 */
package com.sylavio.cc.activity.abstracts;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;

import com.sylavio.cc.MyApp;
import com.sylavio.cc.R;
import com.sylavio.cc.api.PluginIDs;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.hub.ShareDialogListener;
import com.sylavio.cc.util.AlertDialogs;
import com.sylavio.cc.util.AppUtil;
import com.sylavio.cc.util.BitmapUtil;
import com.sylavio.cc.util.ImageLoadListener;
import com.sylavio.cc.util.ImageOptions;
import com.sylavio.cc.util.Logger;
import com.sylavio.cc.util.StorageUtil;
import com.sylavio.cc.util.ToastUtil;
import com.sylavio.cc.util.WeiboTokenStore;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 分享的baseActivity
 */
abstract public class BaseShareActivity extends MyBasicActivity implements ShareDialogListener, WbShareCallback {
    /**
     * Reloaded from WeiboTokenStore on every Weibo share and replaced when authorisation succeeds.
     */
    private Oauth2AccessToken mAccessToken;//新浪用
    private AuthInfo mAuthInfo;//新浪用
    private SsoHandler mSsoHandler;//新浪用
    /**
     * Created or reused by getDialog() and closed by dismissShareDialog().
     */
    AlertDialog dialog = null;
    private IWXAPI iwxapi;//微信的
    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Auth settings are the app ID from PluginIDs, a redirect URL and the permission scope
        // list. WbSdk.install runs before the SSO and share handlers are built.
        mAuthInfo = new AuthInfo(this, PluginIDs.SINAID.getID(), "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        WbSdk.install(this, mAuthInfo);
        // Starts the authorize flow in share2Wb; its result must be forwarded from
        // onActivityResult.
        mSsoHandler = new SsoHandler(this);

        shareHandler = new WbShareHandler(this);
        // Registering lets the share handler send messages and receive results through
        // onNewIntent.
        this.shareHandler.registerApp();

        // Creates the WeChat API with signature checking on, then registers the app ID so that
        // sendReq can be used.
        iwxapi = WXAPIFactory.createWXAPI(this, PluginIDs.WEIXINID.getID(), true);
        iwxapi.registerApp(PluginIDs.WEIXINID.getID());

        // receiver is a field initialised at construction, so it already exists when it is
        // registered here.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("weixin_result");
        LocalBroadcastManager.getInstance(MyApp.getContext()).registerReceiver(receiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        // Unregisters the WeChat result receiver before the superclass is torn down.
        LocalBroadcastManager.getInstance(MyApp.getContext()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {//接收微信分享结果

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Only type 2 triggers the success callback. Any other value, or a missing extra (read
            // as 0), is ignored.
            int type = arg1.getIntExtra("type", 0);
            if (type == 2) {
                onWxCommonSuccessCallback();
            }

        }
    };

    /**
     * Routes by timeLine, which holds the scene of the most recent WeChat send. If two sends
     * overlap, the result is attributed to the later one.
     */
    protected void onWxCommonSuccessCallback() {
        if (timeLine) {
            onCircleSuccessCallback();
        } else {
            onWxFriendSuccessCallback();
        }
    }

    /**
     * Empty hook for subclasses, called after a Moments share is reported successful.
     */
    protected void onCircleSuccessCallback() {
    }

    /**
     * Empty hook for subclasses, called after a share to a WeChat friend is reported successful.
     */
    protected void onWxFriendSuccessCallback() {

    }

    /**
     * 分享到新浪微博
     */
    @Override
    public void share2Wb(final String title, final String text, final String imageUrl) {
        // A network URL is loaded asynchronously and the share continues in onLoadingComplete. A
        // local file is decoded at once. Any other string, or a file that fails to decode, ends
        // here with no message to the user.
        if (URLUtil.isNetworkUrl(imageUrl)) {
            ImageLoader.getInstance().loadImage(imageUrl, ImageOptions.build(0),
                    new ImageLoadListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            share2Wb(title, text, loadedImage);
                        }
                    });
        } else if (new File(imageUrl).isFile()) {
            Bitmap loadedImage = BitmapFactory.decodeFile(imageUrl);
            if (loadedImage != null) {
                share2Wb(title, text, loadedImage);
            }
        }
    }

    /**
     * Shares directly only with a stored token that has a non-empty uid. Otherwise SSO
     * authorisation runs first, and the listener shares once it succeeds.
     */
    protected void share2Wb(final String title, final String text, final Bitmap loadedImage) {
        mAccessToken = WeiboTokenStore.getToken(this);
        WeiboAuthListener listener = new WeiboAuthListener(title, text, loadedImage);

        if (mAccessToken == null || TextUtils.isEmpty(mAccessToken.getUid())) {
            mSsoHandler.authorize(listener);
        } else {
            listener.shareWeibo(title, text, loadedImage);
        }
    }

    /**
     * Carries the pending title, text and image across the authorisation round trip, so the share
     * can resume in onSuccess.
     */
    class WeiboAuthListener implements WbAuthListener {
        private Bitmap bitmap;
        private String title;
        private String text;

        public WeiboAuthListener(String title, String text, Bitmap loadedImage) {
            this.bitmap = loadedImage;
            this.text = text;
            this.title = title;
        }

        @Override
        public void onSuccess(Oauth2AccessToken token) {
            mAccessToken = token;
            // An invalid session neither saves the token nor shares, and no message is shown.
            if (mAccessToken.isSessionValid()) {
                ToastUtil.show("微博授权成功");
                WeiboTokenStore.saveToken(BaseShareActivity.this, mAccessToken);
                shareWeibo(title, text, bitmap);
            }
        }

        @Override
        public void cancel() {
            ToastUtil.show("取消授权");
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtil.show("微博授权失败");
            Logger.debug("微博授权失败,错误信息:" + errorMessage.getErrorCode());
        }

        public void shareWeibo(String title, String text, Bitmap bm) {
            WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            // Title and text are joined with no separator, so "Sale" + "Today" becomes
            // "SaleToday".
            textObject.text = title + text;

            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bm);
            weiboMultiMessage.textObject = textObject;
            weiboMultiMessage.imageObject = imageObject;
            shareHandler.shareMessage(weiboMultiMessage, false);
        }
    }

    /**
     * 是否是朋友圈;false-微信好友
     */
    private boolean timeLine = false;

    /**
     * 分享到微信好友 或者朋友圈
     */
    @Override
    public void share2Wx(final String title, final String url, final String imageUrl, final boolean timeline) {
        // Same image resolution as share2Wb. The description text is passed as null and the link
        // comes from url.
        if (URLUtil.isNetworkUrl(imageUrl)) {
            ImageLoader.getInstance().loadImage(imageUrl, ImageOptions.build(0),
                    new ImageLoadListener() {

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            share2Wx(title, null, url, loadedImage, timeline);
                        }
                    });
        } else if (new File(imageUrl).isFile()) {
            Bitmap loadedImage = BitmapFactory.decodeFile(imageUrl);
            if (loadedImage != null) {
                share2Wx(title, null, url, loadedImage, timeline);
            }
        }
    }

    public void share2Wx(String title, final String text, String url, Bitmap loadedImage, boolean timeline) {
        // Without WeChat installed, a toast is shown and nothing is sent; timeLine keeps its
        // previous value.
        if (!AppUtil.isAppInstalled("com.tencent.mm")) {
            ToastUtil.show("请安装微信后再分享哦");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = new WXMediaMessage();
        msg.setThumbImage(loadedImage);
        msg.title = title;
        msg.mediaObject = webpage;
        // The description is one of two fixed strings, chosen by AppUtil.isPromoEnabled().
        if (AppUtil.isPromoEnabled()) {
            msg.description = "找优惠,就上全民优惠!";
        } else {
            msg.description = "买到就是省到!";
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current time in milliseconds, so two requests made in the same
        // millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // timeLine is set before sendReq so the later "weixin_result" broadcast can be routed to
        // the right callback.
        if (timeline) {
            timeLine = true;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            timeLine = false;
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        iwxapi.sendReq(req);
    }

    /**
     * 分享本地图片到朋友圈
     */
    @SuppressWarnings("unused")
    protected void shareLocalImage2Circle(String url) {
        // Sends the image by local file path only, with no title or thumbnail, always to Moments.
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(url);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        timeLine = true;
        iwxapi.sendReq(req);
    }

    @Override
    public void share2QQ(String title, String targetUrl, String imageUrl, boolean hasUrl) {
        // A new Tencent instance is created on every call from the QQ ID in PluginIDs.
        Tencent mTencent = Tencent.createInstance(PluginIDs.QQID.getID(), this);
        final Bundle params = new Bundle();
        // hasUrl only changes how imageUrl is stored: as a one-element list when true, as a single
        // string when false.
        if (hasUrl) {
            params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, 1);

            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(imageUrl);
            params.putStringArrayList("imageUrl", imageUrls);
        } else {
            params.putInt(com.tencent.connect.share.QQShare.SHARE_TO_QQ_KEY_TYPE, 1);
            params.putString("imageUrl", imageUrl);
        }
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);

        mTencent.shareToQQ(BaseShareActivity.this, params, new IUiListener() {
            @Override
            public void onError(UiError uiError) {
                Logger.debug("share to qq error");
                MobclickAgent.reportError(BaseShareActivity.this
                        , uiError.errorCode + " " + uiError.errorDetail);
                Logger.debug("====================QQ分享失败");
            }

            @Override
            public void onComplete(Object response) {
                Logger.debug("====================QQ分享成功");
                // Success posts the same BusEvent(2, 1029) as a successful Weibo share.
                EventBus.getInstance().post(new BusEvent(2, 1029));
            }

            @Override
            public void onCancel() {
                Logger.debug("====================QQ分享关掉了");
            }
        });
    }

    /**分享，showflag为0时弹出分享窗口
     * @param title 标题
     * @param targetUrl 跳转的网页
     * @param imgUrl    图片地址
     */
    public void share(String title, String targetUrl, String imgUrl, String showflag) {
        // A null or empty imgUrl is replaced by the launcher icon saved to the storage directory.
        // If that decode fails or the save throws IOException, the whole share is dropped
        // silently.
        if (TextUtils.isEmpty(imgUrl)) {
            Bitmap launcherIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            if (launcherIcon != null) {
                try {
                    imgUrl = ImageOptions.saveBitmap(StorageUtil.getStorageDir(this), false, launcherIcon);
                    BitmapUtil.recycle(launcherIcon);
                } catch (IOException e) {
                    return;
                }
            } else {
                return;
            }
        }
        // A null or non-numeric showflag throws NumberFormatException. 0 opens the share dialog, 1
        // shares to a WeChat friend and 2 to Moments, with 1 and 2 each logged as a Umeng event.
        // Any other number does nothing.
        int show = Integer.parseInt(showflag);
        if (show == 0) {
            AlertDialogs.showShareDialog(BaseShareActivity.this.getThis(), title, targetUrl, imgUrl);
        } else if (show == 1) {
            MobclickAgent.onEvent(MyApp.getContext(), "26share_wx");
            share2Wx(title, targetUrl, imgUrl, false);
        } else if (show == 2) {
            MobclickAgent.onEvent(MyApp.getContext(), "26share_circle");
            share2Wx(title, targetUrl, imgUrl, true);
        }
    }

    @Override
    public void dismissShareDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public ShareDialogListener getThis() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AlertDialog getDialog() {
        // A dialog already on screen is returned as is. Otherwise a new one replaces the field, so
        // dismissShareDialog always acts on the latest dialog.
        if (dialog != null && dialog.isShowing()) {// 原本就在显示
            return dialog;
        }
        dialog = new AlertDialog.Builder(BaseShareActivity.this, AlertDialog.THEME_TRADITIONAL).create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            // Forwarding the result to the SSO handler lets it finish authorisation and call
            // WeiboAuthListener.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Hands the returning intent to the Weibo share handler, which reports through
        // onWbShareSuccess, onWbShareFail or onWbShareCancel.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        ToastUtil.show("分享成功");
        // Posts the same BusEvent(2, 1029) as a successful QQ share.
        EventBus.getInstance().post(new BusEvent(2, 1029));
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.show("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.show("取消分享");
    }
}
