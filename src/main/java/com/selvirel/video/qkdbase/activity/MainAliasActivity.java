package com.selvirel.video.qkdbase.activity;

/**
 * The main screen under its second route, qkan://app/main_alias.
 */
public class MainAliasActivity extends MainActivity {
}
