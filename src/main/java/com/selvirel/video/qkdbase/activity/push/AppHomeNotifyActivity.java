package com.selvirel.video.qkdbase.activity.push;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/app_home_notify_activity: a plain screen with its title.
 */
public class AppHomeNotifyActivity extends TitleActivity {
}
