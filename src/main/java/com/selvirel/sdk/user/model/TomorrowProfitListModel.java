package com.selvirel.sdk.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * The coins of tomorrow, by source.
 */
public class TomorrowProfitListModel implements Serializable {
    private List<TomorrowProfitItem> list;

    public List<TomorrowProfitItem> getList() {
        return list;
    }
}
