package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/destroy_account: a plain screen with its title.
 */
public class DestoryAccountActivity extends TitleActivity {
}
