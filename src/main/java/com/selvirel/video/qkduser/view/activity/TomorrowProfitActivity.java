package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/tomorrow_profit: a plain screen with its title.
 */
public class TomorrowProfitActivity extends TitleActivity {
}
