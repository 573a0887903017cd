package com.norvarel.framework.core.utils;

import com.google.gson.JsonSyntaxException;
import com.selvirel.cache.util.JsonUtil;

public class JSONUtils {

    /** Parses JSON into the class; null for malformed JSON. */
    public static <T> T toObj(String json, Class<T> clazz) {
        try {
            return JsonUtil.parseObject(json, clazz);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
