/*
 * Serializable page of VideoItemModel entries; getItems hands back the stored list itself, null if
 * unset.
 */
package com.selvirel.sdk.video.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of videos.
 */
public class VideoListModel implements Serializable {
    private List<VideoItemModel> items;

    public List<VideoItemModel> getItems() {
        return items;
    }
}
