package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.VideoPageFragment;

/**
 * Route qkan://app/fragment/video_fragment: a video page (see VideoPageFragment).
 */
public class VideoSimpleMenuFragment extends VideoPageFragment {

    public VideoSimpleMenuFragment() {
        super("视频");
    }
}
