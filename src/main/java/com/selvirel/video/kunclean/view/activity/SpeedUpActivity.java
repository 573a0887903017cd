package com.selvirel.video.kunclean.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/speed_up: a plain screen with its title.
 */
public class SpeedUpActivity extends TitleActivity {
}
