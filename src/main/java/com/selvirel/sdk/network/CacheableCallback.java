package com.selvirel.sdk.network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Callback that, when its call goes through a {@link CacheableCall}, first gets the last answer
 * cached for the same request (if any), then the network answer as usual.
 */
public abstract class CacheableCallback<T> implements Callback<T> {

    public abstract void onCacheResponse(Call<T> call, Response<T> response);
}
