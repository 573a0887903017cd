package com.selvirel.video.qkdbase.ad;

public class AdConstants {

    /**
     * Debug switch of the ad code.
     */
    public static boolean debug;

    /** Where an ad is shown. The name is what AdTagCacheManager stores and reads back. */
    public enum AdPlot {
        VIDEO_FEED, VIDEO_DETAIL, SMALL_VIDEO_FEED, SMALL_VIDEO_DETAIL, VIDEO_END_FEED, VIDEO_END_DETAIL,
        SMALL_VIDEO_CONTENT, REWARD_WITHDRAW, UNKNOWN
    }
}
