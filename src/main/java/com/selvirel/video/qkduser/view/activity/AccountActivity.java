package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/account_setting: a plain screen with its title.
 */
public class AccountActivity extends TitleActivity {
}
