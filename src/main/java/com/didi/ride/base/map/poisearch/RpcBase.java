package com.didi.ride.base.map.poisearch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Status fields that every map service response carries; errno 0 is success.
 */
public class RpcBase implements Serializable {

    @SerializedName("errno")
    public int errno;

    @SerializedName("errmsg")
    public String errmsg;
}
