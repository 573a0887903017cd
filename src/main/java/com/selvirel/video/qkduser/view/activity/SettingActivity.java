package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/setting: a plain screen with its title.
 */
public class SettingActivity extends TitleActivity {
}
