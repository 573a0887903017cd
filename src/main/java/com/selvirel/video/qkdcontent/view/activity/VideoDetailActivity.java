package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/video_detail: a plain screen with its title.
 */
public class VideoDetailActivity extends TitleActivity {
}
