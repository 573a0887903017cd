package com.selvirel.cache.util;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson gson = new Gson();

    /** The bean in the JSON text; null for null text. */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
