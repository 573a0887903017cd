package com.selvirel.video.qkdbase.activity.push;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/push_router_manager_activity: a plain screen with its title.
 */
public class PushRouterManagerActivity extends TitleActivity {
}
