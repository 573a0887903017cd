package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Routes qkan://app/account_login and qkan://app/account_register: a plain screen with its title.
 */
public class LoginActivity extends TitleActivity {
}
