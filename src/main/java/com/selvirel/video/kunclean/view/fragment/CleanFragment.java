package com.selvirel.video.kunclean.view.fragment;

import com.selvirel.video.qkdbase.base.TitleFragment;

/**
 * Route qkan://app/fragment/clean_fragment: a plain page with its title.
 */
public class CleanFragment extends TitleFragment {

    public CleanFragment() {
        super("清理");
    }
}
