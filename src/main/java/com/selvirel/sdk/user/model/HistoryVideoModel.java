/*
 * Holds one watched video's id, title, cover and content type, compared field by field.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A watched video (contentType "1" = long video, other = small video). Compared by value, so an
 * unchanged history is not rebuilt.
 */
public class HistoryVideoModel implements Serializable {
    private String id;
    private String title;
    private String cover;
    private String contentType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HistoryVideoModel)) {
            return false;
        }
        HistoryVideoModel other = (HistoryVideoModel) o;
        // All four fields take part, null-safe through Objects.equals, so two entries with the
        // same id but a new cover count as different.
        return Objects.equals(id, other.id) && Objects.equals(title, other.title) && Objects.equals(cover, other.cover)
                && Objects.equals(contentType, other.contentType);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal entries get equal hash codes
        // and a hash set or map keeps one copy.
        return Objects.hash(id, title, cover, contentType);
    }
}
