package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.VideoPageFragment;

/**
 * Route qkan://app/fragment/small_video_fragment: a video page (see VideoPageFragment).
 */
public class SmallVideoFragment extends VideoPageFragment {

    public SmallVideoFragment() {
        super("小视频");
    }
}
