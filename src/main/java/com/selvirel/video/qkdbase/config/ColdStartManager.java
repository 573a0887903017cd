package com.selvirel.video.qkdbase.config;

import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.network.ApiResponse;
import com.selvirel.sdk.user.service.UserService;
import com.selvirel.video.qkdbase.common.lifecycle.AppLifeBroker;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cold start: the launch that started the app's process, until the user first leaves the app
 * (no activity of it is visible any more). {@link #loadConfig()} fetches the A/B config for it.
 */
public class ColdStartManager {

    private static volatile ColdStartManager instance;

    private ColdStartManager() {
    }

    public static ColdStartManager getInstance() {
        if (instance == null) {
            synchronized (ColdStartManager.class) {
                if (instance == null) {
                    instance = new ColdStartManager();
                }
            }
        }
        return instance;
    }

    /**
     * True until the app first goes to the background.
     */
    public boolean isColdStart() {
        return !AppLifeBroker.getInstance().hasGoneToBackground();
    }

    /**
     * Fetches the A/B config from the server and hands it to AbTestManager, which uses it at once
     * and keeps it for the next start. Then ColdStartEvent says the config is settled; when the
     * server cannot be reached, the config kept from the last start stays and the event still
     * follows.
     */
    public void loadConfig() {
        UserService.getAbTestConfig().enqueue(new Callback<ApiResponse<AbTestConfig>>() {
            @Override
            public void onResponse(Call<ApiResponse<AbTestConfig>> call, Response<ApiResponse<AbTestConfig>> response) {
                ApiResponse<AbTestConfig> body = response.body();
                if (body != null && body.success()) {
                    AbTestManager.getInstance().setConfig(body.getData());
                }
                EventBus.getDefault().post(new ColdStartEvent());
            }

            @Override
            public void onFailure(Call<ApiResponse<AbTestConfig>> call, Throwable t) {
                EventBus.getDefault().post(new ColdStartEvent());
            }
        });
    }
}
