package com.selvirel.video.qkdbase.activity.shortcut;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/jump_small_video_feed_transition_activity: a plain screen with its title.
 */
public class JumpSmallVideoFeedTransitionActivity extends TitleActivity {
}
