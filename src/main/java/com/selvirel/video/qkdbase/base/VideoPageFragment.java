package com.selvirel.video.qkdbase.base;

import com.selvirel.video.qkdbase.video.PlayerViewManager;

/**
 * A video tab page. Its player is a stand-in: the page plays while it is shown on a resumed screen.
 */
public class VideoPageFragment extends TitleFragment {

    public VideoPageFragment(String title) {
        super(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            PlayerViewManager.getInstance().play(getActivity());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            PlayerViewManager.getInstance().pause();
        } else if (isResumed()) {
            PlayerViewManager.getInstance().play(getActivity());
        }
    }

    @Override
    public void onPause() {
        PlayerViewManager.getInstance().pause();
        super.onPause();
    }
}
