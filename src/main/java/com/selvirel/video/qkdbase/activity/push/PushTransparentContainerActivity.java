package com.selvirel.video.qkdbase.activity.push;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/push_transparent_container_activity: a plain screen with its title.
 */
public class PushTransparentContainerActivity extends TitleActivity {
}
