package com.didi.bike.htw.data.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to drawing a red packet: a status of 1 means the packet was drawn.
 */
public class RedEnvelopDrawInfo implements Serializable {

    @SerializedName("status")
    public int status;
}
