package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/adolescent_model_home: a plain screen with its title.
 */
public class AdolescentModelHomeActivity extends TitleActivity {
}
