/*
 * Application entry class that Tinker instantiates, handing the real start-up work to
 * QkdApplicationLike. In the main process it marks the application start time for later start-up
 * reporting. It forwards memory trims to the media player. It can also replace the platform
 * SharedPreferences with a process-wide cache of SharedPreferencesImpl objects. The switch is read
 * once, on the first getSharedPreferences call, from the SimpleCache key "key_sp_optimizing".
 */
package com.selvirel.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qukan.media.player.QkmPlayerView;
import com.selvirel.cache.SimpleCache;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.util.DebugLoggerHelper;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.util.InitStepHelper;
import com.selvirel.video.qkdbase.util.apm.AppApmManager;
import com.selvirel.video.qkdbase.util.sharedpreferenceimpl.SharedPreferencesHelper;
import com.selvirel.video.qkdbase.util.sharedpreferenceimpl.SharedPreferencesImpl;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class QkdApplication extends TinkerApplication {

    /**
     * Static and keyed by preference file name only, so every caller asking for the same name
     * shares one SharedPreferencesImpl whatever mode it passes.
     */
    private static final HashMap<String, SharedPreferencesImpl> preferencesCache = new HashMap<>();

    private boolean optimizingSp = false;//sp是否优化

    /**
     * Guards the one-time read of the optimisation switch into optimizingSp; until it is true, the
     * switch is re-read on the next call.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    public QkdApplication() {
        // Passes Tinker the delegate class name QkdApplicationLike and the loader class to use, so
        // the delegate receives this application's lifecycle calls.
        super(7, "com.selvirel.video.QkdApplicationLike", "com.tencent.tinker.loader.TinkerLoader", false);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DebugLoggerHelper.log("--AppApmManager--");
        ContextUtil.setContext(this);
        // Start markers are set only in the main process; other processes attach without APM
        // bookkeeping.
        if (InitStepHelper.getInstance().isMainProcess(this)) {
            AppApmManager.getInstance().markStart(base);
            AppApmManager.getInstance().markStep(1, "Application");
            // QkdApplicationLike.onCreate subtracts this uptime from a later reading to report the
            // start-up duration.
            Variables.appAttachTime = SystemClock.uptimeMillis();
            DebugLoggerHelper.log("--AppApmManager--main--");
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // Any Throwable from the player is caught, so a player failure during a trim callback
            // cannot crash the process.
            QkmPlayerView.onTrimMemory(level);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // ContextUtil is set here too, because this can be called before attachBaseContext
        // finishes setting it. SimpleCache needs this context to read the switch.
        if (!initialized.get()) {
            ContextUtil.setContext(this);
            optimizingSp = TextUtils.equals(SimpleCache.get(this).getAsString("key_sp_optimizing"), "1");
            initialized.set(true);
        }
        SharedPreferences spImpl;
        // Falls back to the framework implementation unless the helper supports the platform and
        // the switch value is exactly "1".
        if (!SharedPreferencesHelper.isSupported() || !optimizingSp) {
            spImpl = super.getSharedPreferences(name, mode);
        } else {
            // Lock on the shared map, so two threads asking for the same name cannot each create
            // and store their own instance.
            synchronized (preferencesCache) {
                spImpl = preferencesCache.get(name);
                if (spImpl == null) {
                    File prefsFile = SharedPreferencesHelper.getPreferencesFile(this, name);
                    spImpl = new SharedPreferencesImpl(prefsFile, mode);
                    preferencesCache.put(name, (SharedPreferencesImpl) spImpl);
                    // A freshly created instance has just read its file, so it is returned at once
                    // without the multi-process reload below.
                    return spImpl;
                }
            }

            if ((mode & Context.MODE_MULTI_PROCESS) != 0) {
                // cached instance requested in multi-process mode
                ((SharedPreferencesImpl) spImpl).reload();
            }
        }
        return spImpl;
    }
}
