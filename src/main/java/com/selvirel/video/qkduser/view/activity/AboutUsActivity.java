package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/about_us: a plain screen with its title.
 */
public class AboutUsActivity extends TitleActivity {
}
