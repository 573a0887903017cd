package com.selvirel.sdk.user.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A banner of the person pages: its image and the link a tap opens. Compared by value, so an
 * unchanged banner list is not rebuilt.
 */
public class LoopPicItem implements Serializable {
    private String img;
    private String click;
    private boolean qappSdk;

    public String getImg() {
        return img;
    }

    public String getClick() {
        return click;
    }

    public boolean isQappSdk() {
        return qappSdk;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoopPicItem)) {
            return false;
        }
        LoopPicItem other = (LoopPicItem) o;
        return qappSdk == other.qappSdk && Objects.equals(img, other.img) && Objects.equals(click, other.click);
    }

    @Override
    public int hashCode() {
        return Objects.hash(img, click, qappSdk);
    }
}
