/*
 * sendHeart makes one GET to user/heart through a Retrofit service built by QkdApi.create. When
 * the answer succeeds and has data, it posts that HeartModel, wrapped in a PersonDotEvent, on the
 * default EventBus for subscribing screens.
 */
package com.selvirel.video.qkdbase.service;

import android.content.Context;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.model.HeartModel;
import com.selvirel.sdk.network.ApiResponse;
import com.selvirel.video.qkdbase.event.PersonDotEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

/**
 * The heartbeat: tells the server the user is on a page and gets back the red spots (unread
 * messages), posted as a {@link PersonDotEvent}.
 */
public class HeartUtil {

    interface HeartService {
        @GET("user/heart")
        Call<ApiResponse<HeartModel>> heart();
    }

    private static final HeartUtil INSTANCE = new HeartUtil();

    public static HeartUtil getInstance() {
        return INSTANCE;
    }

    public void sendHeart(Context context) {
        if (context == null) {
            return;
        }
        // The context is only checked for null; the request itself does not use it.
        QkdApi.create(HeartService.class).heart().enqueue(new Callback<ApiResponse<HeartModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<HeartModel>> call, Response<ApiResponse<HeartModel>> response) {
                ApiResponse<HeartModel> body = response.body();
                // A null body, which Retrofit gives for a non-2xx status, a failed answer or
                // missing data all post nothing.
                if (body != null && body.success() && body.getData() != null) {
                    EventBus.getDefault().post(new PersonDotEvent(body.getData()));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<HeartModel>> call, Throwable t) {
            }
        });
    }
}
