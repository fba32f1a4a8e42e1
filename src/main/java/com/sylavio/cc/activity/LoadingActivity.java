/*
 * Serves as the app's launch screen: it routes incoming deep links, makes sure phone-state and
 * storage permissions are held, starts the SDKs and the API layer, then fetches startup
 * configuration in the background before handing off to MainActivity. A normal launch runs
 * onCreate, then the permission dialogs or onRequestPermissionsResult/onActivityResult, then
 * init(), then launchPhoto(), which starts a LoadingTask. The task publishes LoadingItems that
 * onProgressUpdate writes to preferences and caches on the UI thread, and the launch-image item
 * opens MainActivity after a 2000 ms minimum display. Failures go through handleNetworkError,
 * which retries or shows a dialog, and the connectivity receiver restarts loading when an offline
 * dialog is up. launchUri also records whether the receiver was registered, which onDestroy relies
 * on.
 */
package com.sylavio.cc.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.MiPushSystemNotificationActivity;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.sylavio.cc.MyApp;
import com.sylavio.cc.R;
import com.sylavio.cc.activity.abstracts.ActivityStack;
import com.sylavio.cc.activity.ui.MainActivity;
import com.sylavio.cc.api.ActivityApi;
import com.sylavio.cc.api.ApiClient;
import com.sylavio.cc.api.ApiInitializer;
import com.sylavio.cc.api.ConfigValues;
import com.sylavio.cc.api.CustomRequestParams;
import com.sylavio.cc.api.PluginIDs;
import com.sylavio.cc.api.ResponseCallback;
import com.sylavio.cc.api.cache.CacheManager;
import com.sylavio.cc.assemblys.im.AssemblyManager;
import com.sylavio.cc.dialog.CustomDialog;
import com.sylavio.cc.eventbus.BusEvent;
import com.sylavio.cc.eventbus.EventBus;
import com.sylavio.cc.service.InitParamsService;
import com.sylavio.cc.util.ActivityUtils;
import com.sylavio.cc.util.AlertDialogs;
import com.sylavio.cc.util.AppInitUtils;
import com.sylavio.cc.util.AppUtil;
import com.sylavio.cc.util.AppUtils;
import com.sylavio.cc.util.ChannelUtils;
import com.sylavio.cc.util.LogUtil;
import com.sylavio.cc.util.Logger;
import com.sylavio.cc.util.NetWorkUtils;
import com.sylavio.cc.util.ScreenUtil;
import com.sylavio.cc.util.ToastException;
import com.loopj.android.http.AsyncHttpClient;
import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends MiPushSystemNotificationActivity so that opening a system push notification can deliver
 * its extras through onMiPushSysNoticeOpened as well as starting the normal launch.
 */
public class LoadingActivity extends MiPushSystemNotificationActivity {
    public static final String TAG = LoadingActivity.class.getCanonicalName();
    /**
     * Index 0 (phone state) and index 1 (storage) are read by position in onCreate,
     * onRequestPermissionsResult and onActivityResult, so the order of this array matters.
     */
    public static final String[] MUSTPERMISSION = {

            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Process-wide IM kit cached by getIMKit and replaced when a different user id is requested.
     */
    private static YWIMKit mIMKit = null;

    /**
     * Holds the deep-link URI, but is also forced non-null on the early-finish paths; onDestroy
     * unregisters the receiver only while this stays null, which is exactly the path where it was
     * registered.
     */
    private Uri launchUri = null;
    /**
     * Count of automatic reloads after a failure with the network up; handleNetworkError switches
     * to a retry dialog once it exceeds 2 and then resets it to 0.
     */
    private int reTry = 0;
    /**
     * Set only when a dialog was shown while offline, so the connectivity receiver knows it may
     * dismiss it and restart loading by itself.
     */
    private CustomDialog networkDialog;
    /**
     * Start time of this screen in milliseconds, used to work out how much of the 2000 ms minimum
     * display time is left.
     */
    private long launchtime;

    /**
     * Reacts to connectivity changes only while an offline dialog is tracked; other broadcasts do
     * nothing.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetWorkUtils.isConnected(context)) {//连接网络
                if (networkDialog != null) {
                    networkDialog.dismiss();
                    networkDialog = null;
                    // Clearing networkDialog first means a second connectivity broadcast cannot
                    // start another load for the same dialog.
                    launchPhoto();
                }
            }
        }
    };

    /**
     * Created on the main thread with this activity, so runnables posted to it (delayed hand-off,
     * retries) run on the UI thread.
     */
    Handler mHandler = new Handler();

    /**
     * Handles a link delivered to an already-running instance: a URI goes to the MLink router, and
     * with no data the checkYYB check runs instead.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this one instead of the launch
        // intent.
        setIntent(intent);
        Uri data = intent.getData();
        LogUtil.log("this is from onNewIntent:" + (data != null ? data.toString() : "null"));
        if (data != null) {
            MagicWindowSDK.getMLink().router(data);
        } else {
            MLink.getInstance(this).checkYYB();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so it applies when the window is created.
        setTheme(R.style.TranslucentNoActionbar);
        super.onCreate(savedInstanceState);
        launchtime = System.currentTimeMillis();
        // If MainActivity is already in the stack, this screen closes at once and none of the
        // initialization below runs.
        if (ActivityStack.getInstance().getActivity(MainActivity.class) != null) {
            // Any non-null URI works here; it only stops onDestroy from unregistering a receiver
            // that was never registered.
            launchUri = Uri.fromFile(Environment.getExternalStorageDirectory());
            finish();
        } else {
            //初始化应用数据
            InitParamsService.startActionParams(this, "com.sylavio.cc.service.action.FOO", null);

            MWConfiguration configuration = new MWConfiguration(this);
            configuration.setDebugModel(Logger.isDebug())
                    //开启页面点击跟踪
                    .setPageTrackWithFragment(true)
                    //开启Webview支持
                    .setWebViewBroadcastOpen(true)
                    //开启SDK自定义标题Title
                    .setCustomWebViewTitleBarOn()
                    //设置分享出去的平台
                    .setSharePlatform(0)
                    .setMLinkOpen();
            MagicWindowSDK.initSDK(configuration);

            AppUtils.init(this);
            //handle the deeplink
            Intent intent = this.getIntent();
            // The assignment keeps launchUri non-null for any linked launch, which also tells
            // onDestroy to skip unregistering the receiver.
            if (intent != null && (launchUri = intent.getData()) != null) {
                // Only the scheme "allfree" with host "tbsdk." plus the package name is handled
                // here. For package com.sylavio.cc, that host is tbsdk.com.sylavio.cc. Any other
                // URI goes to the MLink router.
                if ("allfree".equals(launchUri.getScheme())
                        && (("tbsdk." + getPackageName()).equals(launchUri.getHost()))) {
                    // 启动相应的activity
                    Intent target = null;
                    // For a worthdetail.html link, the id query parameter is passed to
                    // GoodsDetailActivity (null if the link has no id); any other path opens
                    // MainActivity.
                    if ("worthdetail.html".equals(launchUri.getLastPathSegment())) {
                        target = new Intent(this, GoodsDetailActivity.class).putExtra("id", launchUri.getQueryParameter("id"));
                    } else {
                        target = new Intent(this, MainActivity.class);
                    }
                    // NEW_TASK is set because this activity finishes right after starting the
                    // target.
                    target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(target);
                } else {
                    MLink.getInstance(this).router(launchUri);
                }
                // A linked launch ends here, so no receiver, layout, permission check or
                // LoadingTask is set up for it.
                finish();
                return;
            }
            final String channel = ChannelUtils.getChannel(this);
            com.umeng.analytics.a.a(channel);
            //debug模式开启网络请求日志
            AsyncHttpClient.log.setLoggingEnabled(Logger.isDebug());
            AppInitUtils.initialize();

            // The layout is set only on a normal launch; early-finish paths never show a view.
            setContentView(R.layout.fragment_loading);
            if (AppUtil.isAllFreeApp() && !"ppzhushou".equalsIgnoreCase(channel) && !"PP助手".equalsIgnoreCase(channel)
                    && !"360".equals(channel) && !"三六零".equals(channel) && !"huawei".equals(channel)
                    && !"华为".equals(channel) && !"小米".equals(channel) && "xiaomi".equals(channel)) {

            }
            // This is the only registration of the receiver, and it is reached only when launchUri
            // is still null.
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);
            // WebView.setWebContentsDebuggingEnabled exists only from API 19 (KITKAT).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(Logger.isDebug());
            }
            // If either required permission is missing, the dialog flow takes over and init runs
            // later from a grant callback; otherwise loading starts at once.
            if (ContextCompat.checkSelfPermission(this, MUSTPERMISSION[0]) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, MUSTPERMISSION[1]) != PackageManager.PERMISSION_GRANTED) {
                showPermissioinDialog();
            } else {
                init();
                // The preload runs only when both permissions were already held at launch; the
                // paths that grant them later call init alone.
                ActivityApi.preload();
            }
        }
    }

    /**
     * Brings up the API layer with prepare, configure, start in that order, then analytics and
     * push, a one-time device activation, and finally the loading task.
     */
    private void init() {
        ApiInitializer.prepare();
        ApiInitializer.configure();
        ApiInitializer.start();
        initAnalytics();
        initAliPush();

        // The activeDevice flag is stored only when the server answers res "1", so any other or
        // null response leaves it false and the request is sent again on the next init.
        boolean actived = ConfigValues.getPreferences().getBoolean("activeDevice", false);
        if (!actived) {//激活设备
            ApiClient.request("auth/activedevice", new CustomRequestParams(), new ResponseCallback() {
                @Override
                public void onResponse(JSONObject json) {
                    String res = json == null ? null : json.optString("res", null);
                    if (json != null && "1".equals(res)) {//激活设备成功
                        ConfigValues.getPreferences().edit().putBoolean("activeDevice", true).apply();
                    }
                }
            });
        }
        launchPhoto();
    }

    /**
     * Keeps the debug push tag in step with the build: it lists tags with target 1, binds the
     * debug tag when none exist in a debug build, and unbinds it when tags exist in a release
     * build; failures in any call are ignored.
     */
    private void initAliPush() {
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        if (cloudPushService != null) {
            cloudPushService.listTags(1, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.info("alipush tags:" + response);
                    if (TextUtils.isEmpty(response)) {
                        if (Logger.isDebug()) {
                            cloudPushService.bindTag(1, new String[]{"alipush_debug_tags"}, null, new CommonCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    Logger.info("alipush add tags:" + response);
                                }

                                @Override
                                public void onFailed(String errorCode, String errorMessage) {

                                }
                            });
                        }
                    } else {
                        if (!Logger.isDebug()) {
                            cloudPushService.unbindTag(1, new String[]{"alipush_debug_tags"}, null, new CommonCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    Logger.info("alipush unbind tags:" + response);
                                }

                                @Override
                                public void onFailed(String errorCode, String errorMessage) {

                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {

                }
            });
        }
    }

    /**
     * Debug builds turn on analytics debug mode and leave uncaught exceptions to the system, while
     * release builds do the opposite.
     */
    private void initAnalytics() {
        if (Logger.isDebug()) {
            MobclickAgent.setDebugMode(true);
            MobclickAgent.setCatchUncaughtExceptions(false);
        } else {
            MobclickAgent.setDebugMode(false);
            MobclickAgent.setCatchUncaughtExceptions(true);
        }
    }

    /**
     * Turns the notification extras into a JSON object string, stores it under GOTO and posts
     * event 1011 for a listener to act on; with null extras nothing happens.
     */
    @Override
    protected void onMiPushSysNoticeOpened(String title, String summary, Map<String, String> extras) {
        if (extras != null) {
            final StringBuilder sb = new StringBuilder("{");
            final Iterator<String> keyIter = extras.keySet().iterator();
            while (keyIter.hasNext()) {
                // A length of 1 means only "{" has been written, so the comma is skipped before
                // the first pair; extras a=1, b=2 give {"a":"1","b":"2"}.
                if (sb.length() != 1) {
                    sb.append(",");
                }
                String key = keyIter.next();
                // JSONObject.quote adds the surrounding quotes and escapes each key and value, so
                // the built string stays valid JSON.
                sb.append(JSONObject.quote(key)).append(":").append(JSONObject.quote(extras.get(key)));
            }
            sb.append("}");
            MobclickAgent.onEvent(MyApp.getContext(), "26c_notificationclick");
            Logger.debug("JSONObject:" + sb.toString());
            ConfigValues.getPreferences().edit().putString("GOTO", sb.toString()).apply();
            EventBus.getInstance().post(new BusEvent(1, 1011));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the launch screen cannot be dismissed while loading; all
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // launchUri is null only on the path that registered the receiver, so unregistering
        // matches registration one for one.
        if (launchUri == null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Chooses between two dialogs. If the user has already seen the first dialog and the system no
     * longer shows a rationale (the user declined with "don't ask again"), it sends them to the
     * app settings page with request code 1. Otherwise it explains the need and requests the
     * missing permissions with code 0. Either negative button finishes the activity.
     */
    private void showPermissioinDialog() {
        // Display name shown in the dialog text, chosen by isAllFreeApp.
        final String prefix = AppUtil.isAllFreeApp() ? "全民优惠" : "省钱日报";
        boolean bPermission = ConfigValues.getPreferences().getBoolean("touch_permission", false);
        // shouldShowRequestPermissionRationale is also false before the first request, so the
        // touch_permission flag is what separates "never asked" from "declined for good".
        if (bPermission
                && !CheckShowPermissionRationale(LoadingActivity.this, MUSTPERMISSION)) {
            String permission_path = "\n设置路径:设置-->应用-->" + prefix + "-->权限-->电话|存储空间";
            AlertDialogs.show(this, R.style.DialogTheme,
                    "打开" + prefix,
                    "尊敬的" + prefix + "用户,为了使" + prefix + "能正常使用,需要获取以下权限:\n1,访问外置存储的权限\n2,手机信息" + permission_path, "去打开", "退出" + prefix, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package: URI makes the settings intent open this app's own details
                            // page.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 1);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, false);
        } else {
            AlertDialogs.show(this, R.style.DialogTheme, "打开" + prefix, "尊敬的" + prefix + "用户,为了使" + prefix + "能正常使用,需要获取以下权限:\n1,访问外置存储\n2,手机信息", "下一步", "", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The flag is stored before requesting, so a later refusal without rationale
                    // leads to the settings branch instead of this dialog.
                    ConfigValues.getPreferences().edit().putBoolean("touch_permission", true).apply();
                    String[] requirePermissions = loadRequirePermissions(LoadingActivity.this, MUSTPERMISSION);
                    if (requirePermissions.length == 0) {
                        init();
                    } else {
                        ActivityCompat.requestPermissions(LoadingActivity.this,
                                requirePermissions, 0);
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, false);
        }
    }

    /**
     * Returns the permissions that are not yet granted, in input order; for example, if only
     * storage is missing the result is just that one entry, and if all are granted it is an empty
     * array.
     */
    public static String[] loadRequirePermissions(final Context mContext, final String... permissions) {
        List<String> mPermissions = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissions.add(permissions[i]);
            }
        }
        String[] mStringArray = new String[mPermissions.size()];
        for (int i = 0; i < mStringArray.length; i++) {
            mStringArray[i] = mPermissions.get(i);
        }
        return mStringArray;
    }

    /**
     * Reports the rationale flag of the first permission that is not granted and ignores the rest;
     * returns false when every permission is granted.
     */
    private boolean CheckShowPermissionRationale(final Context mContext, final String... permissions) {
        boolean showRationale = false;
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                break;
            }
        }
        return showRationale;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 matches the requestPermissions call in showPermissioinDialog. Both permissions
        // are checked again directly instead of reading grantResults, and the dialog returns if
        // either is still missing.
        if (requestCode == 0) {
            if (ContextCompat.checkSelfPermission(LoadingActivity.this, MUSTPERMISSION[0]) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(LoadingActivity.this, MUSTPERMISSION[1]) != PackageManager.PERMISSION_GRANTED) {
                showPermissioinDialog();
            } else {
                InitParamsService.startActionParams(this, "com.sylavio.cc.service.action.FOO", null);
                init();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the return from the app settings page opened by the permission dialog.
        if (requestCode == 1) {//检测权限返回
            String imeiSaved = ConfigValues.getPreferences().getString("imei_saved", null);
            // Phone-state permission may be absent when an imei_saved value already exists, but
            // storage must be granted in every case; otherwise the dialog is shown again.
            if ((ContextCompat.checkSelfPermission(LoadingActivity.this, MUSTPERMISSION[0]) == PackageManager.PERMISSION_GRANTED
                    || !TextUtils.isEmpty(imeiSaved))
                    && ContextCompat.checkSelfPermission(LoadingActivity.this, MUSTPERMISSION[1]) == PackageManager.PERMISSION_GRANTED) {
                init();
            } else {
                showPermissioinDialog();
            }
        } else if (requestCode == 2) {
            init();
        }
    }

    /**
     * REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one; the
     * data passed on is launchUri, which is null on the normal launch path.
     */
    private void gotoMain() {
        MLink.getInstance(this).checkYYB();
        InitParamsService.startActionParams(this, "com.sylavio.cc.service.action.tbpids", null);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setData(launchUri);
        startActivity(intent);
        finish();
    }

    /**
     * The positive button dismisses the dialog and then runs the task, and the negative button
     * finishes this activity.
     */
    private void showToastDialog(String content, String posiBtn, final Runnable task) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton(posiBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                task.run();
            }
        });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        // Only dialogs shown while offline are kept in networkDialog, so the connectivity receiver
        // can close them and reload; dialogs shown while online are not tracked.
        if (!NetWorkUtils.isConnected(this)) {//无网络
            networkDialog = builder.create();
            networkDialog.show();
        } else {
            networkDialog = null;
            builder.create().show();
        }
    }

    private void launchPhoto() {
        // Each call starts a fresh task on the thread-pool executor rather than AsyncTask's
        // default serial one.
        new LoadingTask(this, mHandler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
        InitParamsService.startActionParams(this, "com.sylavio.cc.service.action.ESNUMBER", null);
    }

    /**
     * Clears any stored launch list first, so a failed parse never leaves an old list behind. It
     * then records the reviewed flag and stores the image list whose "W*H" key has the aspect
     * ratio closest to the screen. It returns true only when a list was stored.
     */
    protected boolean parseLaunchPhotoJson(final JSONObject json) {
        ConfigValues.getPreferences().edit().remove("launch_list_json").apply();
        if (json == null) {
            return false;
        }
        String apple_reviewed = json.optString("apple_reviewed");
        ConfigValues.getPreferences().edit().putBoolean("reviewed", "1".equals(apple_reviewed)).apply();
        final JSONObject launch = json.optJSONObject("launch");
        if (launch == null) {
            return false;
        }
        Logger.debug("launchJson:" + launch.toString());
        double bestRatioDiff = 0;
        String key = null;
        // Width/height ratio; for example 1080x1920 gives 0.5625.
        double screenRatio = ScreenUtil.getWidth() * 1.0 / ScreenUtil.getHeight();
        Iterator<String> keyIter = launch.keys();
        while (keyIter.hasNext()) {
            String nextKey = keyIter.next();
            // Spaces are removed and the key is split on "*", so "720 * 1280" becomes [720, 1280];
            // keys that do not split into exactly two parts are skipped.
            String[] size = nextKey.replace(" ", "").split("\\*");
            if (size.length == 2) {
                double keyRatio = Integer.valueOf(size[0]) * 1.0 / Integer.valueOf(size[1]);
                // The first valid key is always taken, since bestRatioDiff starts at 0 and could
                // not be beaten. After that only a strictly smaller difference wins: with screen
                // ratio 0.5625, "720*1280" (diff 0) beats "1080*2160" (diff 0.0625), and on a tie
                // the earlier key stays.
                if (key == null || Math.abs(screenRatio - keyRatio) < bestRatioDiff) {//找出最匹配屏幕的图片
                    bestRatioDiff = Math.abs(screenRatio - keyRatio);
                    key = nextKey;
                }
            }
        }
        JSONArray launchList = launch.optJSONArray(key);
        if (launchList == null) {
            return false;
        }
        ConfigValues.getPreferences().edit().putString("launch_list_json", launchList.toString()).apply();
        return true;
    }

    /**
     * A static nested class that holds the activity explicitly. doInBackground runs the requests
     * in order. The suspension ad, navBar and launch-image requests are required: a thrown failure
     * publishes a failure item and stops the task. The remaining four requests are optional, with
     * failures ignored.
     */
    private static class LoadingTask extends AsyncTask<Integer, LoadingItem, Void> {
        final LoadingActivity activity;
        final Handler handler;
        boolean cheapBarMissing = false;

        public LoadingTask(final LoadingActivity activity, Handler handler) {
            this.activity = activity;
            this.handler = handler;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before the background work starts; the navBar is fetched only
            // when no cheap_bar value is stored yet.
            cheapBarMissing = ConfigValues.getPreferences().getString("cheap_bar", null) == null;
        }

        protected Void doInBackground(Integer... params) {
            try {//下载suspensionAd参数
                JSONObject suspensionAd = ActivityApi.getObject(null, "auth/suspensionAd");
                // A response without "type" publishes type -1, which clears the cached ad, and
                // loading continues. A type 0 item therefore carries JSON unless it comes from
                // publishFailure(0).
                if (suspensionAd != null && suspensionAd.has("type")) {
                    publishProgress(new LoadingItem(0, null, suspensionAd));
                } else {//若返回异常，删除缓存
                    publishProgress(new LoadingItem(-1, null, null));
                }
            } catch (ToastException e) {
                publishFailure(0);
                return null;
            }
            if (cheapBarMissing) {//下载首页navBar
                try {
                    JSONObject navBar = ActivityApi.getObject(null, "auth/navBar");
                    // A null navBar result is still published; case 1 then treats it like a
                    // failure while this task carries on with the next requests.
                    publishProgress(new LoadingItem(1, null, navBar));
                } catch (ToastException e) {
                    publishFailure(1);
                    return null;
                }
            }
            try {//下载启动页内容
                JSONObject launchImages = ActivityApi.getObject(null, "activity/loadingad");
                // The launch-image item is what eventually opens MainActivity, so the optional
                // requests after it may still be running when the activity finishes.
                publishProgress(new LoadingItem(2, null, launchImages));
            } catch (ToastException e) {
                publishFailure(2);
                return null;
            }
            try {//下载热销榜
                JSONArray hotSeller = ActivityApi.getArray(null, "auth/dailyHotSeller");
                // The optional results are published as strings and only when present; an empty
                // array or null response leaves the existing cache untouched.
                if (hotSeller != null && hotSeller.length() > 0) {
                    publishProgress(new LoadingItem(3, hotSeller.toString(), null));
                }
            } catch (ToastException e) {
            }
            try {//下载activity module
                JSONArray activityContent = ActivityApi.getArray(null, "auth/tab");
                if (activityContent != null && activityContent.length() > 0) {
                    publishProgress(new LoadingItem(4, activityContent.toString(), null));
                }
            } catch (ToastException e1) {
            }
            try {//下载weipan
                JSONObject weipan = ActivityApi.getObject(null, "auth/weipan");
                if (weipan != null) {
                    publishProgress(new LoadingItem(5, weipan.toString(), null));
                }
            } catch (ToastException e) {
            }
            try {//推啊广告链接
                JSONObject tuiaBanner = ActivityApi.getObject(null, "auth/config");
                if (tuiaBanner != null) {
                    publishProgress(new LoadingItem(6, tuiaBanner.toString(), null));
                }
            } catch (ToastException e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(LoadingItem... values) {
            // Minimum time the launch screen stays visible before the delayed hand-off.
            long launchAdShowTime = 2000L;//启动页最小显示时间
            super.onProgressUpdate(values);
            // Runs on the UI thread. The item type chooses what is written: -1 clears the ad, 0 to
            // 2 handle JSON (null means a failure), and 3 to 6 store string payloads and post bus
            // events.
            switch (values[0].type) {
                case -1:
                    ConfigValues.getPreferences().edit().remove("suspensionAd").apply();
                    break;
                case 0:
                    if (values[0].json != null) {
                        String suspensionAdString = values[0].json.toString();
                        ConfigValues.getPreferences().edit().putString("suspensionAd", suspensionAdString).apply();
                    } else {
                        handleNetworkError();
                    }
                    break;
                case 1:
                    if (values[0].json != null) {//下载首页navBar
                        String worthBar = values[0].json.optString("worth_bar", null);
                        String couponBar = values[0].json.optString("coupon_bar", null);
                        String cheapBar = values[0].json.optString("cheap_bar", null);
                        // Storing null through putString removes the key, so a response without
                        // cheap_bar makes the next launch fetch the navBar again.
                        ConfigValues.getPreferences().edit().putString("worth_bar", worthBar).apply();
                        ConfigValues.getPreferences().edit().putString("coupon_bar", couponBar).apply();
                        ConfigValues.getPreferences().edit().putString("cheap_bar", cheapBar).apply();
                    } else {
                        handleNetworkError();
                    }
                    break;
                case 2://下载启动页
                    if (values[0].json != null) {
                        if (activity != null) {
                            // A stored launch list opens MainActivity at once. Otherwise the rest
                            // of the 2000 ms is waited out: opened 600 ms ago gives a 1400 ms
                            // delay, and 2500 ms ago gives a negative value clamped to 0.
                            if (activity.parseLaunchPhotoJson(values[0].json)) {
                                activity.gotoMain();
                            } else {
                                long time = launchAdShowTime - (System.currentTimeMillis() - activity.launchtime);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.gotoMain();
                                    }
                                }, time >= 0 ? time : 0);
                            }
                        }
                    } else {
                        handleNetworkError();
                    }
                    break;
                case 3://热销榜
                    if (values[0].text != null) {
                        CacheManager.save(MyApp.getContext(), "cache_buy_hot_seller", values[0].text);
                    }
                    break;
                case 4://activity module
                    if (values[0].text != null) {
                        CacheManager.save(MyApp.getContext(), "cache_tab_content", values[0].text);
                        // Event 1025 tells listeners that the tab content cache has been
                        // refreshed.
                        EventBus.getInstance().post(new BusEvent(1, 1025));
                    }
                    break;
                case 5://weipan
                    if (values[0].text != null) {
                        ConfigValues.getPreferences().edit().putString("preference_weipan", values[0].text).apply();
                        EventBus.getInstance().post(new BusEvent(1, 1026));
                    }
                    break;
                case 6://推啊广告链接
                    if (values[0].text != null) {
                        ConfigValues.getPreferences().edit().putString("tuia_banner", values[0].text).apply();
                        // This posts the same event code, 1026, as the weipan case above.
                        EventBus.getInstance().post(new BusEvent(1, 1026));
                    }
                    break;
            }
        }

        /**
         * Does nothing once the activity is finishing. When offline it shows the settings dialog.
         * When online it retries silently after 1500 ms until reTry passes 2, then resets the
         * counter and shows a retry dialog.
         */
        private void handleNetworkError() {
            if (!ActivityUtils.isFinishing(activity)) {
                if (!NetWorkUtils.isConnected(MyApp.getContext())) {//无网络
                    activity.showToastDialog(activity.getString(R.string.notnettoast), "去设置", new Runnable() {
                        @Override
                        public void run() {//重新请求网络
                            // Connectivity is checked again when the button is pressed: if still
                            // offline, system settings open with code 2 (handled by
                            // onActivityResult); if back online, loading restarts directly.
                            if (!NetWorkUtils.isConnected(MyApp.getContext())) {//无网络
                                activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 2);
                            } else {
                                activity.launchPhoto();
                            }
                        }
                    });
                } else {//有网络
                    // Starting from 0, three failures schedule silent retries and raise reTry to
                    // 1, 2, then 3; the fourth failure sees 3, resets to 0 and asks the user.
                    if (activity.reTry > 2) {
                        activity.reTry = 0;
                        activity.showToastDialog(activity.getString(R.string.netfailtoast), "重试", new Runnable() {
                            @Override
                            public void run() {//重新请求网络
                                activity.launchPhoto();
                            }
                        });
                    } else {
                        activity.mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The finishing check is repeated because the activity may close
                                // during the 1500 ms delay.
                                if (!ActivityUtils.isFinishing(activity)) {
                                    activity.launchPhoto();
                                    activity.reTry++;
                                }
                            }
                        }, 1500);
                    }
                }
            }
        }

        /**
         * Publishes an item with no payload; for types 0 to 2 the missing JSON sends
         * onProgressUpdate into handleNetworkError.
         */
        private void publishFailure(int type) {
            publishProgress(new LoadingItem(type, null, null));
        }
    }

    /**
     * Carries one result from the background thread to onProgressUpdate: types 0 to 2 use json,
     * types 3 to 6 use text, and type -1 uses neither.
     */
    private static class LoadingItem {
        int type;
        String text;
        JSONObject json;

        public LoadingItem(int type, String content, JSONObject json) {
            this.type = type;
            this.text = content;
            this.json = json;
        }
    }

    /**
     * A null id returns the cached kit as it is, which may be null. Otherwise the cached kit is
     * reused when its core is null or is logged in as the same id. If not, a new kit is created
     * for the id and the previous core is released. For example, a kit logged in as "A" asked for
     * "B" yields a new kit for "B", and A's core is released.
     */
    public static YWIMKit getIMKit(String baichuanId) {
        if (baichuanId == null) {
            return mIMKit;
        } else {
            YWIMCore imcore = null;
            if (mIMKit != null) {
                imcore = mIMKit.getIMCore();
                if (imcore == null || baichuanId.equals(imcore.getLoginUserId())) {
                    return mIMKit;
                }
            }
            mIMKit = (YWIMKit) YWAPI.getIMKitInstance(baichuanId, PluginIDs.BAICHUAN.getID());
            // imcore is non-null only when an existing kit belonged to another user; a first-time
            // creation releases nothing.
            if (imcore != null) {//从别的账号切换登陆时,释放上一个账号的资源
                AssemblyManager.getInstance().release(imcore);
            }
            return mIMKit;
        }
    }
}
