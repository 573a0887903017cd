package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/lock_screen_video_activity: a plain screen with its title.
 */
public class LockScreenVideoActivity extends TitleActivity {
}
