/*
 * Reads the cold-start config once, when getInstance first builds the object; config is final, so
 * later writes to the preference key are unseen until the process restarts.
 */
package com.selvirel.sdk.util;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.selvirel.sdk.config.model.ClientResource;
import com.selvirel.sdk.config.model.ColdStartConfig;
import com.selvirel.util.SpUtil;

/**
 * Holds the cold-start config: the JSON cached under {@link #KEY_COLD_START_CONFIG} when there is
 * one, otherwise the defaults of {@link ColdStartConfig}.
 */
public class ColdStartCacheManager {
    /** SharedPreferences key of the cached cold-start config JSON. */
    public static final String KEY_COLD_START_CONFIG = "key_cold_start_config";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile ColdStartCacheManager instance;

    private final ColdStartConfig config;

    private ColdStartCacheManager() {
        ColdStartConfig cached = null;
        String json = SpUtil.getString(KEY_COLD_START_CONFIG, "");
        if (!TextUtils.isEmpty(json)) {
            // Lower-case-with-underscores naming maps a JSON key such as app_name onto a field
            // appName.
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            try {
                // Malformed JSON is caught, and the JSON literal null gives null too; both fall
                // back to defaults.
                cached = gson.fromJson(json, ColdStartConfig.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        config = cached != null ? cached : new ColdStartConfig();
    }

    public static ColdStartCacheManager getInstance() {
        // The first check skips the lock once built; the second, under the lock, keeps two threads
        // that both saw null from building two objects.
        if (instance == null) {
            synchronized (ColdStartCacheManager.class) {
                if (instance == null) {
                    instance = new ColdStartCacheManager();
                }
            }
        }
        return instance;
    }

    /** Never null. */
    public ColdStartConfig getColdStartConfig() {
        return config;
    }

    /** May be null. */
    public ClientResource getClientResource() {
        return config.getClientResource();
    }

    public String getThirdAppPackageName() {
        return config.getThirdAppPackageName();
    }
}
