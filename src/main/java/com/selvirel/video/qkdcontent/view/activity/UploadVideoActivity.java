package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/upload_video: a plain screen with its title.
 */
public class UploadVideoActivity extends TitleActivity {
}
