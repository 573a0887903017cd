package com.selvirel.video.kunclean.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/clean: a plain screen with its title.
 */
public class CleanActivity extends TitleActivity {
}
