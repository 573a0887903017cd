/*
 * Read-only holder of one remote tab's type code, titles and icon URLs; nothing here assigns the
 * fields.
 */
package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * One remote bottom tab: type 1 home, 2 small video, 3 task, 4 carefully; titles and icon URLs.
 */
public class BottomTabItemConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, which matches none of the codes 1 to 4, when never set.
     */
    private int type;
    /**
     * These string fields stay null when unset, so callers must check before use.
     */
    private String text;
    private String textSelected;
    private String icon;
    private String iconSelected;
    private String iconWhite;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getTextSelected() {
        return textSelected;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public String getIconWhite() {
        return iconWhite;
    }
}
