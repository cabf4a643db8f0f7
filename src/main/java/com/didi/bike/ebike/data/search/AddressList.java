/*
 * Wraps an Address list; the constructor keeps the list it is given, not a copy.
 */
package com.didi.bike.ebike.data.search;

import com.didi.sdk.address.address.entity.Address;

import java.util.ArrayList;

public class AddressList {
    public ArrayList<Address> addresses;

    public AddressList(ArrayList<Address> addrs) {
        this.addresses = addrs;
    }
}
