package com.didi.sdk.address.address.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped reply of deleting the home or company address: the server's error number (0 is
 * success).
 */
public class DeleteHomeAndCompanyAddress implements Serializable {

    @SerializedName("errno")
    public int errno;

    @Override
    public String toString() {
        return "DeleteHomeAndCompanyAddress{errno=" + errno + '}';
    }
}
