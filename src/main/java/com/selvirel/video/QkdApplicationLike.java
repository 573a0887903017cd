/*
 * Tinker application delegate that carries out the app's start-up work. onBaseContextAttached runs
 * first. Outside ':launcher' processes on pre-Lollipop devices, it may hold start-up while
 * LoadDexActivity refreshes the secondary dex and then installs MultiDex. In every process it
 * installs Tinker through Bugly Beta and sets the QRuntime scheme interceptor. onCreate sets up
 * storage, reporting, ads, push, routing and image loading, gating steps on the Report.a release
 * flag and on whether this is the main process. applyCompatFixes adjusts framework internals by
 * reflection, and the memory callbacks clear in-memory image caches.
 */
package com.selvirel.video;

import android.annotation.TargetApi;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.CursorWindow;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.innotech.innotechpush.InnotechPushManager;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.router.Configuration;
import com.norvarel.framework.router.Router;
import com.norvarel.open.manager.JFIdentifierManager;
import com.norvarel.qu.open.share.QShareApi;
import com.norvarel.qu.open.share.ShareAppidConfig;
import com.norvarel.qu.open.single.QRuntime;
import com.norvarel.qukan.web.qruntime.QAppSchemeInterceptor;
import com.norvarel.qukan.web.qruntime.QAppWrapper;
import com.selvirel.ThirdKeyUtil;
import com.selvirel.sdk.TestEnvironmentUtil;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.util.DebugLoggerHelper;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.AppInitializeHelper;
import com.selvirel.util.AppUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.DevicePerUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.StringUtils;
import com.selvirel.video.qkdbase.activity.LoadDexActivity;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.loader.CpcAdFactory;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;
import com.selvirel.video.qkdbase.config.InnoManager;
import com.selvirel.video.qkdbase.config.OS;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.util.AppDataUtil;
import com.selvirel.video.qkdbase.util.AppListManager;
import com.selvirel.video.qkdbase.util.DexLog;
import com.selvirel.video.qkdbase.util.InitStepHelper;
import com.selvirel.video.qkdbase.util.LockScreenManager;
import com.selvirel.video.qkdbase.util.apm.AppApmManager;
import com.selvirel.video.qkdbase.util.apm.AppStartManager;
import com.selvirel.video.qkduser.router.HomeInterceptor;
import com.selvirel.video.utils.ApplicationInitializeHelper;
import com.selvirel.video.utils.Reflector;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import selvirel.thread.QTThreadFactory;
import selvirel.thread.ThreadPriority;

import statistic.report.Report;
import statistic.report.ReportUtil;

@SuppressWarnings("LoggerInitializedWithForeignClass")
public class QkdApplicationLike extends DefaultApplicationLike {
    public static final String TAG = "QkdApplicationLike";

    /**
     * Assigned in onCreate; initWebWrapper and initModules read it, so they only work after that
     * assignment.
     */
    private Application application;

    private Handler handler = new Handler();

    public QkdApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        DexLog.setEnabled(false);
        DexLog.log("loadDex", "App attachBaseContext ");

        // Processes whose name contains ":launcher" skip the dex wait and MultiDex
        // install. On API 21+ the runtime loads secondary dex files itself.
        if (!isLauncherProcess(base)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // waitForDexLoad can block this thread for up to 15 s, so it runs only when the
                // stored dex digest differs. MultiDex.install runs in both cases.
                if (isDexChanged(base)) {
                    waitForDexLoad(base);
                }
                MultiDex.install(base);
            }
        }

        // Unlike the dex block above, these two calls run in every process, ':launcher' ones
        // included.
        Beta.installTinker(this);
        QRuntime.setSchemeInterceptor(new QAppSchemeInterceptor());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (application == null) {
            application = getApplication();
        }

        // In ':launcher' processes nothing below runs, so ContextUtil, MMKV, SpUtil and all SDKs
        // stay uninitialised there.
        if (!isLauncherProcess(application)) {
            DLog.startStepTimer();
            ContextUtil.setContext(application);
            DLog.logStep("ApplicationStart");
            // ContextUtil, MMKV and SpUtil are set up before the first SpUtil read further down;
            // keep them first when reordering.
            MMKV.initialize(application);

            SpUtil.init(true);
            String processName = OS.getProcessName();
            boolean isMainProcess = InitStepHelper.getInstance().isMainProcess(processName);
            DLog.logStep("AppStartManager");
            // This flag gates the identifier, reporting, web wrapper, ad, push and share setup
            // below, so non-release builds skip all of them.
            Report.a = AppDataUtil.isReleaseBuild();//线上环境
            if (isMainProcess) {
                AppStartManager.getInstance().markStart();
                AppApmManager.getInstance().markStart(application);
            }

            if (Report.a) {
                try {
                    JFIdentifierManager.getInstance().initIdentifier(application);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            DLog.logStep("TestEnvironmentUtil");

            // Both DLog.enabled and TestEnvironmentUtil.isTestDevice take the stored value, false
            // if absent. The ad, AdConstants and CoinTaskManager debug flags copy it later, so it
            // must be read first.
            DLog.enabled = TestEnvironmentUtil.isTestDevice = SpUtil.getBoolean("key_is_test_device", false);
            if (Report.a) {
                Report.a().c();
            }

            if (Report.a) {
                initWebWrapper();
            }

            if (isMainProcess && Report.a) {
                AdManager2.getInstance().setDebug(TestEnvironmentUtil.isTestDevice);

                // CPC ad setup runs on a pooled thread rather than the main thread; the
                // installed-package list is passed in only after init returns in that task.
                QTThreadFactory.get(ThreadPriority.IMMEDIATE).execute(() -> {
                    CpcAdFactory.getInstance().init(application, false);
                    CpcAdFactory.getInstance().setInstalledApps(AppListManager.getInstance().getInstalledPackageNames());
                });
            }

            // Runs in every non-launcher process, release or not, before module and image-pipeline
            // setup.
            applyCompatFixes();
            App.debug(false);

            if (Report.a) {
                InitStepHelper.getInstance().init(getApplication(), false);
                InnoManager.initPush(getApplication());
                InitStepHelper.getInstance().logInitStep(TestEnvironmentUtil.isTestDevice, AppUtil.getVersionName(application), application);
            }
            Variables.customCity = SpUtil.getString("custom_city", "");
            AppInitializeHelper.init();
            // The main process gets full module setup plus the image pipeline. Other processes
            // accepted by isAppProcess get only the image pipeline, and the rest get neither.
            if (isMainProcess) {
                DLog.logStep("doInitOnMainProcess");
                initModules(Report.a);
                ApplicationInitializeHelper.getInstance().initOnMainProcess();
                AdConstants.debug = TestEnvironmentUtil.isTestDevice;
                CoinTaskManager.debugLog = TestEnvironmentUtil.isTestDevice;
                ApplicationInitializeHelper.getInstance().initImagePipeline();
            } else if (InitStepHelper.getInstance().isAppProcess(processName)) {
                ApplicationInitializeHelper.getInstance().initImagePipeline();
            }

            InitStepHelper.getInstance().isMainProcess(application);
            // The time field is start-up duration, measured from QkdApplication.attachBaseContext.
            // For example, attach at uptime 1000 ms and this line at 1450 ms reports "450".
            if (isMainProcess) {
                AppApmManager.getInstance().markStep(2, "Application");
                // Status is "1" only when "key_is_check_permission" is set. Scene is "0" when
                // Variables.launchSceneZero is true.
                ReportUtil.di(ReportInfo.newInstance().setAction("0").setTime(String.valueOf(SystemClock.uptimeMillis() - Variables.appAttachTime)).setScene(Variables.launchSceneZero ? "0" : "1").setStatus(!SpUtil.contains("key_is_check_permission") ? "0" : "1").setType("0"));
            }

            DLog.logLastStep("ApplicationEnd");
        }

    }

    private void initWebWrapper() {
        QAppWrapper.a(application);
    }

    private void initModules(boolean isRelease) {
        // Share ids are registered only in release builds; debug builds leave QShareApi
        // uninitialised.
        if (isRelease) {
            QShareApi.init(new ShareAppidConfig.Builder().qqAppid(ThirdKeyUtil.getQqAppId()).sinaAppid("").wxAppid(ThirdKeyUtil.getWxAppId()).build());
        }
        // Registered only in the main process, since initModules is only called there.
        application.registerActivityLifecycleCallbacks(AppLifeBroker.getInstance());
        // Only modules listed here are registered with Router; a new module must be added to this
        // list for its routes to resolve.
        Router.initialize(new Configuration.Builder()
                .setDebuggable(false)
                .registerModules(
                        "module_qkdbase",
                        "module_qkdcontent",
                        "module_qkduser",
                        "module_qkdclean",
                        "module_qkdmusic")
                .build());
        // Added after initialize, and applies to every route resolved through Router.
        Router.addGlobalInterceptor(new HomeInterceptor());
        LockScreenManager.getInstance().register(application);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Low-RAM devices skip the clear. Any exception from the pipeline is ignored, so a memory
        // callback cannot crash the app.
        if (!DevicePerUtil.isLowRamDevice(ContextUtil.getContext())) {
            try {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only levels at or above TRIM_MEMORY_MODERATE (60) clear caches. For example,
        // TRIM_MEMORY_COMPLETE (80) clears, while TRIM_MEMORY_RUNNING_LOW (10) does nothing here.
        if(level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE){
            try{
                if(!DevicePerUtil.isLowRamDevice(ContextUtil.getContext())){
                    ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                }
            } catch (Exception ignored){
            }

        }
    }


    /**
     * 是否是加载进程（是否需要加载我们需要用到的类）
     */
    public boolean isLauncherProcess(Context base) {
        // Matches ':launcher' anywhere in the process name, not only as a suffix.
        String processName = OS.getProcessName(base);
        if(StringUtils.contains(processName, ":launcher")){
            DexLog.log("loadDex", ":launcher start!");
            return true;
        }
        return false;
    }

    /**
     * 是否需要重启app，因为dex缓存没有更新或者是多dex的第一次加载
     */
    private boolean isDexChanged(Context context) {
        String sha1 = OS.getSecondaryDexSha1(context);
        DexLog.log("loadDex","dex2-sha1 " + sha1);

        // Returns true when the current secondary-dex digest differs from the one stored under
        // "dex2-SHA1-Digest". MODE_MULTI_PROCESS makes a value written by another process be read
        // afresh.
        return !TextUtils.equals(sha1, context.getSharedPreferences(AppUtil.getDexLoadPrefsName(), Context.MODE_MULTI_PROCESS).getString("dex2-SHA1-Digest", ""));
    }

    /**
     * 打开LoadDexActivity并等待dex加载完成
     */
    public void waitForDexLoad(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), LoadDexActivity.class.getName()));
        // NEW_TASK is required because the context here is not an Activity. The explicit component
        // keeps the launch inside this package.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        long startTime = System.currentTimeMillis();
        // Re-checks the digest every 300 ms. If it still differs once 15000 ms have passed, the
        // method returns and start-up continues. An interrupt is only logged, and polling goes on.
        while (isDexChanged(context)) {
            try {
                long ms = System.currentTimeMillis() - startTime;
                DexLog.log("loadDex", "wait ms :" + ms);
                if(ms < 15*1000){//最长15s
                    Thread.sleep(300);// 休眠300ms
                } else {
                    return;
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        Beta.unInit();
        InnotechPushManager.getInstance().terminate();
    }

    /**
     * The first three helpers catch their own failures, so a missing hidden field in one does not
     * stop the rest from running.
     */
    public void applyCompatFixes() {
        enlargeCursorWindow();
        enlargeArrayMapCache();
        stopFinalizerWatchdog();

        hookProcessHandler();

        AppUtil.disableApiCompatibilityDialog();
    }

    private void hookProcessHandler() {
        DebugLoggerHelper.log("dohookHandlerForProcess--begin");
        String processName = OS.getProcessName();
        // The handler callback is installed only in processes accepted by InitStepHelper.isAppProcess.
        if (InitStepHelper.getInstance().isAppProcess(processName)) {
            hookHandlerCallback();
        }
    }

    private void hookHandlerCallback() {
        try {
            // Reads ActivityThread's main-thread Handler through its getHandler method by
            // reflection.
            Handler mH = Reflector.on(ActivityThread.currentActivityThread()).call("getHandler").get();
            Handler.Callback callback = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Returning true makes Handler.dispatchMessage stop there, so ActivityThread's
                    // own handleMessage never sees messages with what 134. All other messages fall
                    // through unchanged. Setting mCallback replaces any callback already
                    // installed.
                    return msg != null && (msg.what == 134);
                }
            };
            Reflector.on(mH).field("mCallback").set(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLoggerHelper.log("dohookHandlerForProcess--end");
    }

    /**
     * 增大CursorWindow的大小
     */
    private void enlargeCursorWindow() {
        try {
            // Sets the static field, so it affects CursorWindows created afterwards. A failure is
            // also sent to CrashReport as a caught exception.
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 1024 * 1024); //the new size, 1 Mb now
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }

    private static void enlargeArrayMapCache() {
        // Runs only on KitKat and newer, and writes the same value into both static ArrayMap
        // fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class cls = Class.forName("android.util.ArrayMap");
                if (cls != null) {
                    Field baseCacheSize = cls.getDeclaredField("mBaseCacheSize");
                    baseCacheSize.setAccessible(true);
                    baseCacheSize.setInt(null, 100000000);
                    Field twiceBaseCacheSize = cls.getDeclaredField("mTwiceBaseCacheSize");
                    twiceBaseCacheSize.setAccessible(true);
                    twiceBaseCacheSize.setInt(null, 100000000);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static void stopFinalizerWatchdog() {
        try {
            // Finds the watchdog daemon class and calls the stop method declared on its
            // superclass, on the INSTANCE singleton. If any name is missing on a given runtime,
            // the Throwable is only printed.
            Class FinalizerWatchdogDaemonClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = FinalizerWatchdogDaemonClass.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = FinalizerWatchdogDaemonClass.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

}
