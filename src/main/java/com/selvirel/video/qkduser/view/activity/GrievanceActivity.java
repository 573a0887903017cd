package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/grievance: a plain screen with its title.
 */
public class GrievanceActivity extends TitleActivity {
}
