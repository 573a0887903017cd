package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/collect: a plain screen with its title.
 */
public class CollectOrHistoryActivity extends TitleActivity {
}
