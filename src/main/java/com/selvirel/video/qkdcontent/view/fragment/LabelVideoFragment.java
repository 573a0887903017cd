package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/**
 * Route qkan://app/fragment/fragment_label_video: a plain page with its title.
 */
public class LabelVideoFragment extends TitleFragment {

    public LabelVideoFragment() {
        super("标签视频");
    }
}
