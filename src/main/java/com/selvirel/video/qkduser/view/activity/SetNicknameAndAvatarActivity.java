package com.selvirel.video.qkduser.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/set_nickname_avatar: a plain screen with its title.
 */
public class SetNicknameAndAvatarActivity extends TitleActivity {
}
