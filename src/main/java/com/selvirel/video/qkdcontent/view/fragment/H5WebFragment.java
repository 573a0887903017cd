package com.selvirel.video.qkdcontent.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/**
 * Route qkan://app/fragment/h5_web_fragment: a plain page with its title.
 */
public class H5WebFragment extends TitleFragment {

    public H5WebFragment() {
        super("网页");
    }
}
