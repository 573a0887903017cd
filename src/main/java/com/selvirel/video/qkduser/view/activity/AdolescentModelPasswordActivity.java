package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/adolescent_model_password: a plain screen with its title.
 */
public class AdolescentModelPasswordActivity extends TitleActivity {
}
