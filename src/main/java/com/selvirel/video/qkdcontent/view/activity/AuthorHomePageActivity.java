package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/author_home_page: a plain screen with its title.
 */
public class AuthorHomePageActivity extends TitleActivity {
}
