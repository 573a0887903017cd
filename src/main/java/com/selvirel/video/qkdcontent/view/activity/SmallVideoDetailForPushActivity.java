package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/small_video_detail_for_push: a plain screen with its title.
 */
public class SmallVideoDetailForPushActivity extends TitleActivity {
}
