/*
 * One row of the empty view's list: an optional address and a row type (1 current address, 2 tip,
 * 3 address).
 */
package com.didi.sdk.address.widget;

import com.didi.sdk.address.address.entity.Address;

import java.io.Serializable;

public class EmptyViewItem implements Serializable {
    public Address address;
    public int emptyViewType = 3;

    public EmptyViewItem(int type) {
        this.emptyViewType = type;
    }

    public EmptyViewItem(int type, Address address) {
        // A row given a null address becomes a tip row (type 2), whatever type was asked for.
        if (address != null) {
            this.emptyViewType = type;
            this.address = address;
            return;
        }
        this.emptyViewType = 2;
    }

    public EmptyViewItem(Address address) {
        if (address != null) {
            this.emptyViewType = 3;
            this.address = address;
            return;
        }
        this.emptyViewType = 2;
    }
}
