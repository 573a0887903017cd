/*
 * Fetches one page of small-video items ahead of time and hands them out one at a time. preload
 * sends a single asynchronous request unless items are already held or a request is in flight. The
 * success callback stores the returned list, and takeItem later drains that list from the front.
 * Both methods share the items list and the loading flag through the one instance held by the
 * nested holder class.
 */
package com.selvirel.video.qkdbase.manager;

import android.text.TextUtils;

import com.selvirel.sdk.network.CacheableCallback;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.video.model.VideoListModel;
import com.selvirel.sdk.video.model.VideoListResponse;
import com.selvirel.sdk.video.service.VideoService;
import com.selvirel.video.qkdbase.util.CacheVideoListUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Response;

public class SmallVideoPreloadManager {

    private static final int PRELOAD_TYPE = 3;

    public static SmallVideoPreloadManager getInstance() {
        return SmallVideoPreloadManager.Holder.instance;
    }

    private List<VideoItemModel> items;
    /**
     * Set before the request is enqueued and cleared in both onFailure and onResponse. A second
     * preload call while a request is pending therefore returns early instead of sending a
     * duplicate.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    public void preload() {
        if (items != null && items.size() > 0) {
            return;
        }
        if (loading.get()) {
            return;
        }
        loading.set(true);
        // Requests the page after the one CacheVideoListUtil reports as cached: with cached page
        // 4, this asks for page 5.
        VideoService.getVideoList(PRELOAD_TYPE, -9999,
                0, CacheVideoListUtil.getCachePage() + 1, 2, "",
                0, null, 6,
                false, "", false).enqueue(new CacheableCallback<VideoListResponse>() {

            // Cached responses are ignored, so only the network response in onResponse fills
            // items.
            @Override
            public void onCacheResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {

            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                loading.set(false);
            }

            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                loading.set(false);
                VideoListResponse listResponse = response.body();
                if (listResponse != null) {
                    VideoListModel data = listResponse.getData();
                    if (data != null) {
                        // Items are replaced only when both body and data are present. Otherwise
                        // items is left unchanged, and a later preload call may try again.
                        items = data.getItems();
                    }
                }
            }
        });
    }

    public VideoItemModel takeItem() {
        if (items == null || items.size() == 0) {
            return null;
        }
        // Each element is removed as it is read, so items with an empty id are dropped for good.
        // For ids ["", "a", "b"] the call returns "a" and leaves ["b"].
        Iterator<VideoItemModel> itr = items.iterator();
        while (itr.hasNext()) {
            VideoItemModel model = itr.next();
            itr.remove();
            if (!TextUtils.isEmpty(model.getId())) {
                return model;
            }
        }
        return null;
    }

    /**
     * The instance is created only when getInstance first touches Holder.
     */
    private static class Holder {
        private static SmallVideoPreloadManager instance = new SmallVideoPreloadManager();
    }
}
