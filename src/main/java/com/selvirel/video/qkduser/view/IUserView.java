package com.selvirel.video.qkduser.view;

import com.selvirel.sdk.user.model.HistoryVideoModel;

import java.util.List;

/**
 * Receives the user's watch history from {@link com.selvirel.video.qkduser.presenter.impl.UserPresenter}.
 */
public interface IUserView {

    void onHistoryLoaded(List<HistoryVideoModel> historyVideos);
}
