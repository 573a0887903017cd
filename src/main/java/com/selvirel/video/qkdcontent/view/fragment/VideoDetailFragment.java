package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/**
 * Route qkan://app/fragment/video_detail_fragment: a plain page with its title.
 */
public class VideoDetailFragment extends TitleFragment {

    public VideoDetailFragment() {
        super("视频详情");
    }
}
