package com.selvirel.video.qkdbase.activity;

/**
 * Route qkan://app/network_error: a plain screen with its title.
 */
public class NetWorkErrorActivity extends TitleActivity {
}
