package com.selvirel.video.kunclean.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/cleanup_wechat_cache: a plain screen with its title.
 */
public class CleanupWechatCacheActivity extends TitleActivity {
}
