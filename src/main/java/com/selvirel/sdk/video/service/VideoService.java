package com.selvirel.sdk.video.service;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.network.CacheableCall;
import com.selvirel.sdk.video.model.VideoListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The video server calls.
 */
public class VideoService {

    interface Api {
        @GET("video/list")
        Call<VideoListResponse> getVideoList(@Query("type") int type, @Query("cid") int cid, @Query("op") int op,
                                             @Query("page") int page, @Query("action") int action, @Query("lastId") String lastId,
                                             @Query("position") int position, @Query("pvId") String pvId, @Query("pageSize") int pageSize,
                                             @Query("isFirst") boolean isFirst, @Query("from") String from, @Query("manual") boolean manual);
    }

    /**
     * A page of the video list of the type (3 = small videos), pageSize videos long. The answer is
     * cached: a {@link com.selvirel.sdk.network.CacheableCallback} gets the last one first.
     */
    public static Call<VideoListResponse> getVideoList(int type, int cid, int op, int page, int action, String lastId,
                                                       int position, String pvId, int pageSize, boolean isFirst,
                                                       String from, boolean manual) {
        return new CacheableCall<>(QkdApi.create(Api.class).getVideoList(type, cid, op, page, action, lastId, position,
                pvId, pageSize, isFirst, from, manual));
    }
}
