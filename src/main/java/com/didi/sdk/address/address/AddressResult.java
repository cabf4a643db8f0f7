/*
 * Serializable holder for the picker's output: the chosen address and its type, which defaults to
 * 1 like AddressParam.addressType.
 */
package com.didi.sdk.address.address;

import com.didi.sdk.address.address.entity.Address;

import java.io.Serializable;

/**
 * 输出地址选择封装类
 */
public class AddressResult implements Serializable {

    public int type = 1;

    /**
     * 具体地址
     */
    public Address address;

    @Override
    public String toString() {
        return "AddressResult{" +
                "type=" + type +
                ", address=" + address +
                '}';
    }

}
