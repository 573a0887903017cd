package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/login_vip_activity: a plain screen with its title.
 */
public class LoginVipActivity extends TitleActivity {
}
