package com.sdk.address.widget;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;

/**
 * One row of the empty view list ({@link EmptyViewItemAdapter}): 1 the start row, 3 an address,
 * anything else a tip. A null address falls back to type 2, so type 3 always carries one.
 */
public class EmptyViewItem implements Serializable {
    public RpcPoiBaseInfo address;
    public int emptyViewType = 3;

    public EmptyViewItem(int type) {
        this.emptyViewType = type;
    }

    public EmptyViewItem(int type, RpcPoiBaseInfo address) {
        if (address != null) {
            this.emptyViewType = type;
            this.address = address;
            return;
        }
        this.emptyViewType = 2;
    }
}
