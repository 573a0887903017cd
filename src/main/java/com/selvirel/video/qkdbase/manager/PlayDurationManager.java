package com.selvirel.video.qkdbase.manager;

import com.selvirel.sdk.config.AccountSPKey;
import com.selvirel.sdk.user.model.BubbleModel;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.SpUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The video time watched towards the current step of the watch-video task (6042), kept per
 * account under {@link AccountSPKey#getWatchVideoProgressKey()} (the task row's progress bar reads
 * it there), and the coin bubbles the task list offers during play.
 */
public class PlayDurationManager {

    private static final String KEY_PLAY_DAY = "key_watch_video_progress_day";
    private static final PlayDurationManager instance = new PlayDurationManager();

    private List<BubbleModel> bubbles = new ArrayList<>();

    public static PlayDurationManager getInstance() {
        return instance;
    }

    /** A duration in ms as "mm:ss" (or "HH:mm:ss"), e.g. 45000 -> "00:45". */
    public static String formatDuration(long millis) {
        return DateAndTimeUtils.formatTime(millis);
    }

    /**
     * A new task list: the server starts the watch-video task over each day, so time stored on an
     * earlier day no longer counts.
     */
    public void onTasksLoaded() {
        int today = DateAndTimeUtils.getDayStamp(Calendar.getInstance());
        if (SpUtil.getInt(KEY_PLAY_DAY, 0) != today) {
            SpUtil.putInt(KEY_PLAY_DAY, today);
            resetPlayDuration();
        }
    }

    public void setBubbles(List<BubbleModel> bubbles) {
        this.bubbles = bubbles != null ? bubbles : new ArrayList<>();
    }

    /** Milliseconds watched in the current step. */
    public long getPlayDuration() {
        return SpUtil.getLong(AccountSPKey.getWatchVideoProgressKey(), 0L);
    }

    public void setPlayDuration(long millis) {
        SpUtil.putLong(AccountSPKey.getWatchVideoProgressKey(), millis);
    }

    public void resetPlayDuration() {
        setPlayDuration(0L);
    }
}
