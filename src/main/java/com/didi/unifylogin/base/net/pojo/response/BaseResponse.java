package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What every passport answer carries: errno 0 for success, otherwise the error text.
 */
public class BaseResponse implements Serializable {

    @SerializedName("errno")
    public int errno = -1;
    @SerializedName("error")
    public String error;
    @SerializedName("requestid")
    public String requestid;
    /** The security session the passport hands back; kept in the login store when present. */
    @SerializedName("secSessionId")
    public String secSessionId;
}
