package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/bind_tel_by_member: a plain screen with its title.
 */
public class BindMobileActivity extends TitleActivity {
}
