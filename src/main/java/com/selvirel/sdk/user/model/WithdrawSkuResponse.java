/*
 * Wraps the withdraw amounts and indexes them by actId.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.network.ApiResponse;

import java.util.HashMap;
import java.util.List;

/**
 * Answer of the withdraw amounts on sale.
 */
public class WithdrawSkuResponse extends ApiResponse<List<WithdrawSkuModel>> {

    /** The amounts by actId. */
    public HashMap<Integer, WithdrawSkuModel> getItemMap() {
        HashMap<Integer, WithdrawSkuModel> map = new HashMap<>();
        // With no data the map is empty, never null.
        if (getData() != null) {
            for (WithdrawSkuModel model : getData()) {
                // A repeated actId overwrites: two amounts with actId 7 leave only the later one.
                map.put(model.getActId(), model);
            }
        }
        return map;
    }
}
