package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/**
 * Route qkan://app/fragment/carefully_video_fragment: a plain page with its title.
 */
public class CarefullyVideoSimpleMenuFragment extends TitleFragment {

    public CarefullyVideoSimpleMenuFragment() {
        super("精选");
    }
}
