package com.selvirel.sdk.config.model;

import java.io.Serializable;
import java.util.List;

/**
 * Remote bottom tab bar: when open, its items override the tabs by type.
 */
public class BottomTabConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean open;
    private List<BottomTabItemConfig> items;

    public boolean isOpen() {
        return open;
    }

    public List<BottomTabItemConfig> getItems() {
        return items;
    }
}
