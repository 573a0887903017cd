package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/**
 * Route qkan://app/fragment/small_video_fragment_2: a plain page with its title.
 */
public class SmallVideoFragment2 extends TitleFragment {

    public SmallVideoFragment2() {
        super("小视频");
    }
}
