/*
 * Sets up the application process. attachBaseContext installs MultiDex. onCreate starts hotfix
 * loading, then, in the main process only, stores the application context and runs
 * onlyMainProcessInit. That method opens the databases, installs the crash handler, registers
 * vendor push, and initialises the trade, link, JD, IM and login SDKs. The cloud push channel is
 * initialised in every process. Static helpers expose the context, broadcast logout, and keep
 * crash-restart flags in SharedPreferences.
 */
package com.sylavio.cc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;

import com.ali.auth.third.core.MemberSDK;
import com.alibaba.alibclinkpartner.ALPTBLinkPartnerSDK;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.wxlib.util.SysUtil;
import com.sylavio.cc.api.PluginIDs;
import com.sylavio.cc.assemblys.manager.AssemblyManager;
import com.sylavio.cc.assemblys.ChattingUICustomEs;
import com.sylavio.cc.assemblys.IMChattingOperation;
import com.sylavio.cc.assemblys.NotificationInitSample;
import com.sylavio.cc.assemblys.YWSDKGlobalConfigSample;
import com.sylavio.cc.crash.ActivityLifeMonitor;
import com.sylavio.cc.crash.CrashHandler;
import com.sylavio.cc.crash.state.CrashStateHolder;
import com.sylavio.cc.db.greendao.GreenDaoMaster;
import com.sylavio.cc.util.AppInitUtils;
import com.sylavio.cc.util.AppUtil;
import com.sylavio.cc.util.ChannelUtils;
import com.sylavio.cc.util.ImageOptions;
import com.sylavio.cc.util.Logger;
import com.sylavio.cc.util.ToastUtil;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.orhanobut.logger.a;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.umeng.analytics.MobclickAgent;
import com.zxinsight.Session;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class MyApp extends Application {
    /**
     * Prefix that marks startup log lines.
     */
    private static final String START="START_";
    /**
     * Action of the local broadcast sent by Logout.
     */
    public static String LOGOUT = "com.sylavio.AppLogout";
    /**
     * Serves as both the SharedPreferences file name and the key of the crash flag; the hash key
     * is this value plus "_hashcode".
     */
    public static String CRASHNAME = CrashHandler.class.getCanonicalName();

    /**
     * Assigned only in the main process, so getContext returns null in any other process.
     */
    private static Context context = null;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate runs any SDK code whose classes may sit
        // in a secondary dex.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the main-process check, so every process queries and loads patches.
        initHotfix();
        SysUtil.setApplication(this);
        boolean isMainProcess = AppUtil.isMainProcess(this, AppUtil.getProcessName());
        if (isMainProcess) {
            context = getApplicationContext();
            AppUtil.initProcessInfo();
            onlyMainProcessInit();
        }
        // 在主进程和推送进程中都需要初始化推送 SDK
        initCloudChannel(this);
    }

    /**
     * Configures Sophix with the context, app version, key, debug flag and load listener, then
     * initialises it. Any exception is only printed, so app start continues without patches.
     */
    private void initHotfix() {
        try {
            //阿里云补丁热更新
            SophixManager.getInstance().setContext(this)
                    .setAppVersion(AppUtil.getAppVersion(this))
                    .setAesKey("YOUR_SOPHIX_AES_KEY")
                    .setEnableDebug(Logger.isDebug())
                    .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                        @Override
                        public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                            // 补丁加载回调通知
                            Logger.info("hotfix onload:"+mode+" "+code+" "+handlePatchVersion+" "+info);
                            if (code == 1) {
                                // 表明补丁加载成功
                                Logger.info("补丁加载成功:" + info);
                            } else if (code == 12) {
                                SophixManager.getInstance().killProcessSafely();
                                Logger.info("新补丁生效需要重启:" + info);
                            } else if (code == 13) {
                                Logger.error("内部引擎加载异常:" + info);
                                SophixManager.getInstance().cleanPatches();
                            } else {
                                // 其它错误信息
                                Logger.error("hotfix异常:" + mode + " " + code  + " " + info);
                            }
                        }
                    }).initialize();
            // Must follow initialize above, which the builder chain has already called.
            SophixManager.getInstance().queryAndLoadNewPatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every step uses the static context, so onCreate must assign it before calling this. The
     * databases are opened first, and the crash handler is installed before the third-party SDKs
     * start.
     */
    protected void onlyMainProcessInit() {
        //初始化数据库
        initDatabase();
        // Receives lifecycle callbacks for every activity in this process.
        registerActivityLifecycleCallbacks(new ActivityLifeMonitor());

        ImageOptions.init(context);
        // Both branches install CrashHandler and pass it the previously installed default handler.
        // The debug branch only adds the surrounding logger calls.
        if (Logger.isDebug()) {
            a.a().a(this);
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
            a.a().b(this);
        }else {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        }
        Session.setAutoSession(this);
        // Registers Xiaomi and Huawei vendor push with IDs from PluginIDs, only in the main
        // process.
        MiPushRegister.register(context, PluginIDs.XM_PUSH_ID.getID(), PluginIDs.XM_PUSH_KEY.getID());
        HuaWeiRegister.register(context);
        initAlibabaSdk();//初始化阿里百川SDK
        initAlink();
        initJdSdk();//初始化京东SDK
        initEs2_0_1Sdk(); //初始化ES2.0.1 IM组件
        initAliLogin();
    }

    /**
     * Skips init if the singleton is null. Both callbacks only log the result.
     */
    private void initAliLogin() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        if(alibcLogin!=null) {
            alibcLogin.init(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult) {

                    Logger.info("百川登录初始化成功");
                }

                @Override
                public void onFailure(int code, String msg) {

                    Logger.info("百川登录初始化失败错误码" + code + "======"+msg);
                }
            });
        }
    }

    /**
     * Each database is opened writable and closed at once. This makes the open helper create or
     * upgrade the schema during startup rather than on first use.
     */
    protected void initDatabase(){
        SQLiteDatabase db_cachesdb = new GreenDaoMaster.DatabaseOpenHelper(context,"cachesdb",null).getWritableDatabase();
        if(db_cachesdb!=null && db_cachesdb.isOpen()) {
            db_cachesdb.close();
        }
        SQLiteDatabase db_analysis = new GreenDaoMaster.DatabaseOpenHelper(context,"analysisDB",null).getWritableDatabase();
        if(db_analysis!=null && db_analysis.isOpen()) {
            db_analysis.close();
        }
    }

    private void initAlibabaSdk() {
        if (Logger.isDebug()) {
            MemberSDK.turnOnDebug();
        } else {
            MemberSDK.turnOffDebug();
        }
        // Asynchronous init. Success records status 2 in CrashStateHolder and applies the trade
        // settings. Failure records 3, sends an analytics event and shows a toast.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Logger.info(START + ":百川服务初始化 正常");
                CrashStateHolder.getInstance().setStatus(2);
                // Trade settings are applied only after init succeeds.
                setAlibcTrade();
            }

            @Override
            public void onFailure(int code, String msg) {
                String strResult = "百川服务初始化 异常，code = " + code + ", info = " + msg;
                Logger.error(START + strResult);
                CrashStateHolder.getInstance().setStatus(3);
                // Picks the event name by API level: an API 24 device sends
                // "test_baichuan7_initfail", an API 23 device sends "test_baichuan_initfail".
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    MobclickAgent.onEvent(MyApp.getContext(), "test_baichuan7_initfail");
                }else {
                    MobclickAgent.onEvent(MyApp.getContext(), "test_baichuan_initfail");
                }
                Logger.info("===============" + strResult);
                ToastUtil.showToast(strResult);
            }
        });

    }

    private void initAlink() {
        ALPTBLinkPartnerSDK.init(MyApp.this);
    }

    /**
     * 初始化京东SDK
     */
    private void initJdSdk() {
        // Key and secret come from PluginIDs. Only a failure is shown to the user, as a toast.
        KeplerApiManager.asyncInitSdk(this, PluginIDs.JDKEY.getID(), PluginIDs.JDSECRET.getID(), new AsyncInitListener() {
            @Override
            public void onSuccess() {
                Logger.info(START + ":京东组件服务初始化 正常");
            }

            @Override
            public void onFailure() {
                Logger.error(START + ":京东组件服务初始化 异常");
                ToastUtil.showToast("jdSDK 初始化失败");
            }
        });
    }

    /**
     * The four advice classes are bound to their pointcuts before AssemblyManager and YWAPI.init
     * run. Log output follows the debug flag.
     */
    private void initEs2_0_1Sdk() {
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, IMChattingOperation.class);
        AdviceBinder.bindAdvice(PointCutEnum.YWSDK_GLOBAL_CONFIG_POINTCUT, YWSDKGlobalConfigSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitSample.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, ChattingUICustomEs.class);
        AssemblyManager.getInstance().init(this);
        YWAPI.init(this, PluginIDs.BAICHUAN.getID());
        YWAPI.enableSDKLogOutput(Logger.isDebug());
    }

    /**
     * 初始化云推送通道
     */
    private void initCloudChannel(final Context context) {
        // PushServiceFactory.init must come before getCloudPushService. A null service is only
        // logged.
        PushServiceFactory.init(context);
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        if (cloudPushService != null) {
            try {
                // Debug builds use level 2, others -1.
                cloudPushService.setLogLevel(Logger.isDebug() ? 2 : -1);
                // A ReceiverCallNotAllowedException thrown by register is caught and printed, so
                // startup goes on without push.
                cloudPushService.register(context, new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.info("==========设备 id"+cloudPushService.getDeviceId());
                        Logger.info(START + "阿里云推送服务初始化正常");
                        Logger.info(START+" DeviceId:" + cloudPushService.getDeviceId() + ";UTDeviceId:" + cloudPushService.getUTDeviceId());
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Logger.error(START + "阿里云推送服务初始化异常-->init cloudchannel failerr:" + errorCode + " - message:" + errorMessage);
                    }
                });
            } catch (ReceiverCallNotAllowedException e) {
                e.printStackTrace();
            }

        }else {
            Logger.error(START+"阿里云推送服务初始化异常-->CloudPushService is null");
        }
    }

    /**
     * Delegates GrowingIO setup to ChannelUtils with this application.
     */
    private void initGrowing() {
        ChannelUtils.initGrowingIO(this);
    }


    private void setAlibcTrade() {
        // setForceH5 returns a boolean that only selects which message is logged.
        boolean isForceH5 = AlibcTradeSDK.setForceH5(false);
        Logger.info(isForceH5 ? "强制H5设置成功" : "强制H5设置失败");
        AlibcTradeSDK.setSyncForTaoke(false);
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        alibcTaokeParams.setPid("YOUR_TAOKE_PID");
        AlibcTradeSDK.setTaokeParams( alibcTaokeParams );
    }

    /**
     * Loads a class by name, builds it with its first public constructor and no arguments, then
     * calls init(Context) on it. A missing class returns false. Any other failure becomes a
     * RuntimeException. For example, a class whose only constructor takes arguments makes
     * newInstance throw, and a class with no public constructor makes index 0 throw.
     */
    private static boolean loadAssembly(String strAssembly, Context context) {
        Class<?> assembly = null;
        try {
            assembly = Class.forName(strAssembly);
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
            return false;
        }
        try {
            Constructor<?> constructor = assembly.getConstructors()[0];
            Object object = constructor.newInstance();
            final Method method = assembly.getMethod("init",
                    new Class[] { Context.class });
            method.invoke(object, context);
        } catch (Exception e) {
            throw new RuntimeException(
                    "为保证组件正常初始化--->1,请实现构造函数;2,请实现AssemblyInterface接口", e);
        }
        return true;
    }

    /**
     * Runs AppInitUtils.logout, then sends LOGOUT through LocalBroadcastManager using the static
     * context, which is set only in the main process.
     */
    public static void Logout(Activity activity) {
        AppInitUtils.logout(activity);
        Intent intent = new Intent(LOGOUT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Resets the flag to false and the hash to 0. After this, ReStartfromCrash returns false until
     * both are written again.
     */
    public static void clearCrashlog(Context context) {
        SharedPreferences spf =context.getSharedPreferences(CRASHNAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =spf.edit();
        editor.putBoolean(CRASHNAME,false).apply();
        editor.putInt(CRASHNAME+"_hashcode", 0).apply();
    }

    /**
     * True only when the flag is set, the stored hash is nonzero, and it differs from the current
     * application context's hash. With flag true and stored 12345, an app hash of 67890 gives
     * true, while 12345 gives false. A stored 0 gives false.
     */
    public static boolean ReStartfromCrash(Context context){
        SharedPreferences spf =context.getSharedPreferences(CRASHNAME, Context.MODE_PRIVATE);
        int oldHash = spf.getInt(CRASHNAME+"_hashcode",0);
        return spf.getBoolean(CRASHNAME,false)&& (oldHash!=0) && (oldHash != context.getApplicationContext().hashCode()) ;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
