package com.selvirel.sdk.config.model;

import java.io.Serializable;

/**
 * Hot video insertion into the feed. Size and percent start at 3, as when the section is absent.
 */
public class HotInsertConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean insertOpen;
    private int insertSize = 3;
    private int insertLoopNum;
    private int insertPercent = 3;

    public boolean isInsertOpen() {
        return insertOpen;
    }

    public int getInsertSize() {
        return insertSize;
    }

    public int getInsertLoopNum() {
        return insertLoopNum;
    }

    public int getInsertPercent() {
        return insertPercent;
    }
}
