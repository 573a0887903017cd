package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/label_video_list: a plain screen with its title.
 */
public class LabelVideoListActivity extends TitleActivity {
}
