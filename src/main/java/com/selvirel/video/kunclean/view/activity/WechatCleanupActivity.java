package com.selvirel.video.kunclean.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/wechat_cleanup: a plain screen with its title.
 */
public class WechatCleanupActivity extends TitleActivity {
}
