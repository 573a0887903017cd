package com.selvirel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.selvirel.cache.util.JsonUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's key-value settings, kept in one SharedPreferences file. Objects are stored as JSON.
 */
public class SpUtil {

    static final String NAME = "qkd_sp";

    private static final Executor executor = Executors.newSingleThreadExecutor();

    public interface Callback<T> {
        void onResult(T value);
    }

    private static SharedPreferences sp() {
        return ContextUtil.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** With true, opens the file now, so its loading has started before the first read. */
    public static void init(boolean preload) {
        if (preload) {
            sp();
        }
    }

    /** Whether a value is stored under the key. */
    public static boolean contains(String key) {
        return sp().contains(key);
    }

    /** A boolean flag, false when never set. */
    public static boolean getFlag(String key) {
        return sp().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putObject(String key, Object value) {
        putString(key, JsonUtil.toJson(value));
    }

    /** The object stored under the key, or null when absent. */
    public static <T> T getObject(String key, Class<T> clazz) {
        return JsonUtil.parseObject(getString(key, null), clazz);
    }

    /**
     * Reads and parses the object off the calling thread and hands it (null when absent) to the
     * callback, on the main thread when onMainThread is true.
     */
    public static <T> void getObjectAsync(String key, Class<T> clazz, boolean onMainThread, Callback<T> callback) {
        executor.execute(() -> {
            T value = getObject(key, clazz);
            if (onMainThread) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onResult(value));
            } else {
                callback.onResult(value);
            }
        });
    }
}
