/*
 * Serializable data for one video: id, title, cover and url, exposed only through getters, with no
 * setter or constructor assigning them.
 */
package com.selvirel.sdk.video.model;

import java.io.Serializable;

/**
 * One video of a list page.
 */
public class VideoItemModel implements Serializable {
    private String id;
    private String title;
    private String cover;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
