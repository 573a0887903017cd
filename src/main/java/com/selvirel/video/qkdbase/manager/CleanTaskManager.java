package com.selvirel.video.qkdbase.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.kunclean.utils.ClearMemoryHelper;

import java.util.List;

/**
 * State of the phone-cleaning tasks (speed-up 9021/9032, CPU cooling 9024): whether a speed-up or
 * a cooling is worth offering now, and the figures the clean result page shows. Each check measures
 * the phone afresh: the apps that ran lately and the memory in use for the speed-up, the battery
 * temperature for the cooling.
 */
public class CleanTaskManager {

    /** Cooling is offered from this battery temperature (°C) on. */
    private static final int HOT_DEGREE = 35;
    /** Cooling brings the phone back to this temperature (°C). */
    private static final int COOL_DEGREE = 30;

    private static final CleanTaskManager INSTANCE = new CleanTaskManager();

    private boolean started;
    private int speedUpCount;
    private int speedUpPercent;
    private int coolDownDegree;

    public static CleanTaskManager getInstance() {
        return INSTANCE;
    }

    public boolean isStarted() {
        return started;
    }

    /** Takes the first measurement; the task pages start it once the user has cleaning tasks. */
    public void start() {
        started = true;
        measureMemory();
        measureTemperature();
    }

    /** True while background apps can be stopped. */
    public boolean canSpeedUp() {
        measureMemory();
        return speedUpCount > 0;
    }

    /** True while the phone is hot enough to cool down. */
    public boolean canCoolCpu() {
        measureTemperature();
        return coolDownDegree >= HOT_DEGREE - COOL_DEGREE;
    }

    /** Background apps a speed-up stops, at the last check. */
    public int getSpeedUpCount() {
        return speedUpCount;
    }

    /** Speed gained by the speed-up, in percent: a quarter of the memory in use, at the last check. */
    public int getSpeedUpPercent() {
        return speedUpPercent;
    }

    /** Degrees above the cool temperature, at the last check. */
    public int getCoolDownDegree() {
        return coolDownDegree;
    }

    private void measureMemory() {
        List<String> packages = ClearMemoryHelper.getCleanablePackages();
        speedUpCount = packages == null ? 0 : packages.size();
        speedUpPercent = 0;
        if (speedUpCount > 0) {
            ActivityManager activityManager = (ActivityManager) ContextUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            if (memoryInfo.totalMem > 0) {
                speedUpPercent = Math.max(1, (int) ((memoryInfo.totalMem - memoryInfo.availMem) * 100 / memoryInfo.totalMem / 4));
            }
        }
    }

    private void measureTemperature() {
        Intent battery = ContextUtil.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The battery reports tenths of a degree.
        int degree = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        coolDownDegree = Math.max(0, degree - COOL_DEGREE);
    }
}
