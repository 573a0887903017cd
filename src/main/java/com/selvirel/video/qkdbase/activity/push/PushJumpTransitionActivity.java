package com.selvirel.video.qkdbase.activity.push;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/push_jump_transition_activity: a plain screen with its title.
 */
public class PushJumpTransitionActivity extends TitleActivity {
}
