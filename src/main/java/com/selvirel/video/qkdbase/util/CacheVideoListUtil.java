package com.selvirel.video.qkdbase.util;

import com.selvirel.util.SpUtil;

/**
 * The small-video list kept for the next start: the page it reached (0 while nothing is kept).
 */
public class CacheVideoListUtil {

    private static final String KEY_CACHE_PAGE = "key_cache_video_list_page";

    public static int getCachePage() {
        return SpUtil.getInt(KEY_CACHE_PAGE, 0);
    }
}
