package com.selvirel.sdk.network;

import java.io.Serializable;

/**
 * Envelope of every server answer: {@code code} 0 means success, otherwise {@code message} says why
 * the request was refused; {@code data} is the answer itself.
 */
public class ApiResponse<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    public boolean success() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
