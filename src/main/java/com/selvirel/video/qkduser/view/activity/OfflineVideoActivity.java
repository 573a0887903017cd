package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/offline_video: a plain screen with its title.
 */
public class OfflineVideoActivity extends TitleActivity {
}
