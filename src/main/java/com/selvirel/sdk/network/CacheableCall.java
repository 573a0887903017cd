/*
 * Wraps a Retrofit call so its answers can be served from and stored in a local cache keyed by the
 * request URL. enqueue checks the callback type: a plain Callback goes straight to the wrapped
 * call. A CacheableCallback first has any kept answer posted to the main looper, then gets the
 * network result, and a successful Serializable body replaces the kept one. Every other Call
 * method forwards to the wrapped call, so execute never reads or writes the cache.
 */
package com.selvirel.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.selvirel.cache.SimpleCache;
import com.selvirel.util.ContextUtil;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A call whose successful answers are kept in {@link SimpleCache} under its request URL. Enqueued
 * with a {@link CacheableCallback}, the callback gets the kept answer on the main thread before the
 * network answer.
 */
public class CacheableCall<T> implements Call<T> {

    private final Call<T> delegate;

    public CacheableCall(Call<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        // Only a CacheableCallback has onCacheResponse, so any other callback skips the cache both
        // ways: nothing is read and nothing is written.
        if (!(callback instanceof CacheableCallback)) {
            delegate.enqueue(callback);
            return;
        }
        final SimpleCache cache = SimpleCache.get(ContextUtil.getContext());
        final String key = cacheKey();
        final Object cached = cache.getAsObject(key);
        // Nothing is posted on a cache miss, so the first request for a URL gives the callback
        // only the network answer.
        if (cached != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    ((CacheableCallback<T>) callback).onCacheResponse(CacheableCall.this, Response.success((T) cached)));
        }
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // HTTP errors and bodies that are not Serializable are not stored, so the answer
                // kept earlier stays in place for the next enqueue.
                if (response.isSuccessful() && response.body() instanceof Serializable) {
                    cache.put(key, (Serializable) response.body());
                }
                // The wrapper is handed on, not the inner call, so the callback can cancel or
                // clone the same object it enqueued.
                callback.onResponse(CacheableCall.this, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onFailure(CacheableCall.this, t);
            }
        });
    }

    /**
     * The key is the MD5 of the full URL string, query included, written as a positive hex number
     * after a prefix. BigInteger drops leading zeros, so a digest that starts with a zero byte
     * gives fewer than 32 hex digits. The method, headers and body play no part in the key.
     */
    private String cacheKey() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(delegate.request().url().toString().getBytes(StandardCharsets.UTF_8));
            return "api_" + new BigInteger(1, digest).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Response<T> execute() throws IOException {
        return delegate.execute();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public Call<T> clone() {
        // Wraps the cloned call again so that a retry keeps the cache behaviour.
        return new CacheableCall<>(delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }
}
