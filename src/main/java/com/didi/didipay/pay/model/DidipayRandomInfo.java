package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's random id for one password entry, with the session keys that protect it.
 */
public class DidipayRandomInfo implements Serializable {
    @SerializedName("random_id")
    public String randomId;
    @SerializedName("zak")
    public String mzak;
    @SerializedName("zek")
    public String mzek;
}
