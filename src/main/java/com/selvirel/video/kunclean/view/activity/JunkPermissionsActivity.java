package com.selvirel.video.kunclean.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/junk_permissions: a plain screen with its title.
 */
public class JunkPermissionsActivity extends TitleActivity {
}
