package com.didi.payment.auth.api.verify.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether the user's identity is on file for a channel (idnetityExist 1). errNo 101 means not
 * signed in.
 */
public class IdentityBean implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("identity_exist")
    public int idnetityExist;
}
