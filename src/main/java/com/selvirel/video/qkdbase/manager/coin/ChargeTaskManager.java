/*
 * Reads the battery's sticky ACTION_BATTERY_CHANGED broadcast, either once (init, refresh) or
 * continuously while a receiver is registered between start and stop. Each reading goes through
 * onBattery to every registered ChargeListener. The charging flag is the only reading kept; each
 * broadcast overwrites it and isCharging reads it back. Whether the task is offered comes from
 * CoinTaskManager's task list, and the intro flag is stored through SpUtil.
 */
package com.selvirel.video.qkdbase.manager.coin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The charge-to-earn task (6011): follows the battery while started and tells its listeners
 * whether the phone is charging, with the battery's current (µA) and voltage (mV).
 */
public class ChargeTaskManager {

    public interface ChargeListener {
        /**
         * The start, level and quality arguments receive the started flag, the full-battery check
         * and EXTRA_HEALTH; skipMatch, skipMatchStyle and checkMatch always get 0 from this class.
         */
        void onCharge(boolean charging, int skipMatch, int skipMatchStyle, int checkMatch, boolean start,
                      boolean level, int quality, long amp, long voltage);
    }

    private static final String TASK_ID = "6011";
    private static final String KEY_INTRO_FLAG = "key_charge_task_intro";

    /**
     * Copy-on-write, so a listener may remove itself inside onCharge while onBattery is still
     * looping over a snapshot of the list.
     */
    private final List<ChargeListener> listeners = new CopyOnWriteArrayList<>();
    private boolean charging;
    private boolean started;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBattery(intent);
        }
    };

    /** Whether the charge task has been introduced to the user; kept across starts. */
    public boolean getIntroFlag() {
        return SpUtil.getBoolean(KEY_INTRO_FLAG, false);
    }

    public void setIntroFlag(boolean flag) {
        SpUtil.putBoolean(KEY_INTRO_FLAG, flag);
    }

    /** The task list offers the charge task. */
    public boolean isEnabled() {
        return CoinTaskManager.getInstance().findTask(TASK_ID) != null;
    }

    /** Reads the battery state once. */
    public void init() {
        onBattery(stickyBattery());
    }

    /** Follows the battery until stopped. */
    public void start() {
        if (!started) {
            started = true;
            // registerReceiver also returns the current sticky battery intent, so listeners hear
            // the state at once rather than at the next change.
            onBattery(ContextUtil.getContext().registerReceiver(batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        }
    }

    public void stop() {
        // The flag guards unregisterReceiver, which throws IllegalArgumentException for a receiver
        // that is not registered.
        if (started) {
            started = false;
            ContextUtil.getContext().unregisterReceiver(batteryReceiver);
        }
    }

    /** Reads the battery state again and tells the listeners. */
    public void refresh() {
        onBattery(stickyBattery());
    }

    public boolean isCharging() {
        return charging;
    }

    public void addChargeListener(ChargeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChargeListener(ChargeListener listener) {
        listeners.remove(listener);
    }

    private Intent stickyBattery() {
        // A null receiver registers nothing and only returns the last sticky battery broadcast, or
        // null if there is none.
        return ContextUtil.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    private void onBattery(Intent battery) {
        if (battery == null) {
            return;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A full battery still on the charger (BATTERY_STATUS_FULL) counts as charging.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        // Missing extras give level 0 against scale 100, so not full; level 100 of scale 100 is
        // full, while 99 of 100 is not.
        boolean full = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) >= battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int health = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        long voltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        BatteryManager manager = (BatteryManager) ContextUtil.getContext().getSystemService(Context.BATTERY_SERVICE);
        // Without the battery service the current is reported as 0.
        long current = manager != null ? manager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW) : 0;
        for (ChargeListener listener : listeners) {
            listener.onCharge(charging, 0, 0, 0, started, full, health, current, voltage);
        }
    }
}
