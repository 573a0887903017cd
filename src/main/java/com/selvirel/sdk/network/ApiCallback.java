package com.selvirel.sdk.network;

import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Callback that splits an answer into success (code 0) and failure (the server's refusal, an
 * HTTP error or no connection), with the message to show.
 */
public abstract class ApiCallback<R extends ApiResponse<?>> implements Callback<R> {

    public abstract void onSuccess(R response);

    public abstract void onFailed(int code, String message);

    @Override
    public void onResponse(Call<R> call, Response<R> response) {
        R body = response.body();
        if (body != null && body.success()) {
            onSuccess(body);
        } else {
            onFailed(body != null ? body.getCode() : response.code(), messageOf(body));
        }
    }

    @Override
    public void onFailure(Call<R> call, Throwable t) {
        onFailed(-1, messageOf(null));
    }

    /** The server's message of the answer, or a network-error text when there is none. */
    public static String messageOf(Object response) {
        if (response instanceof ApiResponse && !TextUtils.isEmpty(((ApiResponse<?>) response).getMessage())) {
            return ((ApiResponse<?>) response).getMessage();
        }
        return "网络异常，请稍后重试";
    }
}
