/*
 * Read-only holder of a placement's ad switch and ad list; no code here assigns either field.
 */
package com.selvirel.sdk.config.model;

import java.io.Serializable;
import java.util.List;

/**
 * The ad config of one placement.
 */
public class AdListModel2 implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean adUseable;
    private List<AdItemModel2> adList;

    public boolean isAdUseable() {
        return adUseable;
    }

    /**
     * Returns the stored list itself, possibly null.
     */
    public List<AdItemModel2> getAdList() {
        return adList;
    }
}
