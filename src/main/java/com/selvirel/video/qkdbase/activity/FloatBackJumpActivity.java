package com.selvirel.video.qkdbase.activity;

/**
 * Route qkan://app/float_back_jump: a plain screen with its title.
 */
public class FloatBackJumpActivity extends TitleActivity {
}
