package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/relation_video_activity: a plain screen with its title.
 */
public class RelationVideoActivity extends TitleActivity {
}
