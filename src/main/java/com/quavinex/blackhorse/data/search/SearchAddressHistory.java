/*
 * Wraps a list of Address entries. The constructor stores the given list reference itself, so
 * later changes to that list show up here.
 */
package com.quavinex.blackhorse.data.search;

import com.didi.sdk.address.address.entity.Address;

import java.util.ArrayList;

public class SearchAddressHistory {

    public ArrayList<Address> addresses;

    public SearchAddressHistory(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }
}
