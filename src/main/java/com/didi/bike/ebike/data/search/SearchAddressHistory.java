/*
 * Wraps a list of searched addresses. The constructor stores the given list itself, not a copy.
 */
package com.didi.bike.ebike.data.search;

import com.didi.sdk.address.address.entity.Address;

import java.util.ArrayList;

/**
 * 地址搜索历史
 */

public class SearchAddressHistory {
    public ArrayList<Address> addresses;

    public SearchAddressHistory(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }
}
