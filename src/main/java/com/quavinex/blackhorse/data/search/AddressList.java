/*
 * Wraps a list of Address objects and stores the given list reference as it is.
 */
package com.quavinex.blackhorse.data.search;

import com.didi.sdk.address.address.entity.Address;

import java.util.ArrayList;

/**
 * 地址集合
 */
public class AddressList {

    public ArrayList<Address> addresses;

    public AddressList(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }
}
