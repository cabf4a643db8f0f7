package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped reply of deleting a common address: the server's error number (0 is success).
 */
public class CommonDeleteResult implements Serializable {

    @SerializedName("errno")
    public int errno;

    @Override
    public String toString() {
        return "CommonDeleteResult{errno=" + errno + '}';
    }
}
