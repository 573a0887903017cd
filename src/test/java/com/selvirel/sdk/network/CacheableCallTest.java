/*
 * Checks that a CacheableCallback on a repeated video-list request gets the cached answer before
 * the network one. load enqueues the request and runs the main looper until a new network answer
 * is recorded. Two loads against the stub server therefore record network, then cache followed by
 * network.
 */
package com.selvirel.sdk.network;

import static org.junit.Assert.assertEquals;

import com.selvirel.sdk.video.model.VideoListResponse;
import com.selvirel.sdk.video.service.VideoService;
import com.selvirel.stub.server.ApiStubServer;
import com.selvirel.stub.server.StubServerForTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CacheableCallTest {

    private final List<String> answers = new ArrayList<>();

    private void load() throws InterruptedException {
        // Each load must add at least one answer, and the wait ends only when the newest answer is
        // a network one. So the second load waits past its cache answer for the network reply.
        int expected = answers.size() + 1;
        VideoService.getVideoList(3, -9999, 0, 2, 2, "", 0, null, 6, false, "", false)
                .enqueue(new CacheableCallback<VideoListResponse>() {
                    @Override
                    public void onCacheResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        answers.add("cache " + response.body().getData().getItems().get(0).getId());
                    }

                    @Override
                    public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                        answers.add("network " + response.body().getData().getItems().get(0).getId());
                    }

                    @Override
                    public void onFailure(Call<VideoListResponse> call, Throwable t) {
                        answers.add("failure");
                    }
                });
        StubServerForTest.await(() -> answers.size() >= expected && answers.get(answers.size() - 1).startsWith("network"));
    }

    @Test
    public void theLastAnswerOfTheSameRequestComesFirst() throws Exception {
        ApiStubServer server = StubServerForTest.start();
        try {
            load();
            load();
        } finally {
            StubServerForTest.stop(server);
        }
        // The first load has nothing cached and gets only a network answer. The second load gets
        // the saved body first, then the network again.
        assertEquals("[network 3_7, cache 3_7, network 3_7]", answers.toString());
    }
}
