package com.selvirel.video.kunclean.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/app_management_activity: a plain screen with its title.
 */
public class AppManagementActivity extends TitleActivity {
}
