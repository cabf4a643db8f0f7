/*
 * Gson-decoded reply to the favorite-address list call, holding errno, the addresses from addrlist
 * and the language; unlike the search replies, nothing here copies the language onto each address.
 */
package com.didi.sdk.address.address.net.entity;

import com.didi.sdk.address.address.entity.CommonAddress;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RpcCommonAddress implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("addrlist")
    public ArrayList<CommonAddress> commonAddresses;

    @SerializedName("lang")
    public String language;



    @Override
    public String toString() {
        return "RpcCommonAddress{" + "errno=" + errno + ", result=" + commonAddresses +
                '，' + "language=" + language + '}';
    }
}
