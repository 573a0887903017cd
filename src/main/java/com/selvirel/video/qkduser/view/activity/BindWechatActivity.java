package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/bind_wechat: a plain screen with its title.
 */
public class BindWechatActivity extends TitleActivity {
}
