package com.selvirel.video.qkdcontent.view.activity;

import com.selvirel.video.qkdbase.activity.TitleActivity;

/**
 * Route qkan://app/collection_detail: a plain screen with its title.
 */
public class CollectionDetailActivity extends TitleActivity {
}
