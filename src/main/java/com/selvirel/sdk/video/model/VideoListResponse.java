package com.selvirel.sdk.video.model;

import com.selvirel.sdk.network.ApiResponse;

/**
 * Answer of a video list page.
 */
public class VideoListResponse extends ApiResponse<VideoListModel> {
}
