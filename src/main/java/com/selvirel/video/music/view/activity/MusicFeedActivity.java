package com.selvirel.video.music.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/music_category_feed: a plain screen with its title.
 */
public class MusicFeedActivity extends TitleActivity {
}
