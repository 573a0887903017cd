package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/charge_task: a plain screen with its title.
 */
public class ChargeTaskActivity extends TitleActivity {
}
