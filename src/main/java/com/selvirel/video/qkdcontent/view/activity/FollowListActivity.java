package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/follow_list: a plain screen with its title.
 */
public class FollowListActivity extends TitleActivity {
}
