package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/following_authors_video_list: a plain screen with its title.
 */
public class FollowingAuthorsVideoListActivity extends TitleActivity {
}
