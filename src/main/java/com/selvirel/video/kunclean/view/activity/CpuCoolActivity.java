package com.selvirel.video.kunclean.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/cpu_cool: a plain screen with its title.
 */
public class CpuCoolActivity extends TitleActivity {
}
