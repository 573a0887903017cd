package com.selvirel.video.qkduser.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected-video list kept in memory between visits of the collect page; the "me" pages drop
 * it when they close, so the next visit loads it fresh.
 */
public class CacheCollectListUtil {

    private static final List<Object> COLLECT_LIST = new ArrayList<>();

    public static synchronized void clear() {
        COLLECT_LIST.clear();
    }
}
