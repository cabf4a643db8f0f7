package com.didi.payment.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The page that binds a channel. errNo 101 means not signed in.
 */
public class BindUrlBean implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("bind_url")
    public String bindUrl;
}
