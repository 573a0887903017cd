package com.selvirel.video.qkdbase.util;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.selvirel.util.DLog;
import com.selvirel.video.qkdbase.config.OS;

/**
 * Tells the app's processes apart at start and logs the init steps.
 */
public class InitStepHelper {

    private static final InitStepHelper instance = new InitStepHelper();

    private String packageName;

    public static InitStepHelper getInstance() {
        return instance;
    }

    /**
     * Whether this is the main process of the app.
     */
    public boolean isMainProcess(Context context) {
        packageName = context.getPackageName();
        return isMainProcess(OS.getProcessName());
    }

    /**
     * Whether the process is one of the app's own (the main one or a ":name" one).
     */
    public boolean isAppProcess(String processName) {
        return packageName != null && processName != null && processName.startsWith(packageName);
    }

    /**
     * Whether the process is the main one.
     */
    public boolean isMainProcess(String processName) {
        return TextUtils.isEmpty(processName) || TextUtils.equals(processName, packageName);
    }

    public void init(Application application, boolean debug) {
        packageName = application.getPackageName();
        DLog.d("InitStepHelper", "init step, debug " + debug);
    }

    public void logInitStep(boolean debug, String version, Application application) {
        DLog.d("InitStepHelper", "init step of version " + version + ", debug " + debug);
    }
}
