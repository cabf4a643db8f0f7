package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account's email: its (masked) address, its state (whether activated) and when the
 * activation email was sent.
 */
public class GetEmailInfoResponse extends BaseResponse implements Serializable {

    @SerializedName("email")
    public String email;
    @SerializedName("email_status")
    public int emailStatus;
    @SerializedName("activation_time")
    public long activationTime;
}
