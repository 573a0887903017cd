package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/fullscreen_comment_activity: a plain screen with its title.
 */
public class FullscreenCommentActivity extends TitleActivity {
}
