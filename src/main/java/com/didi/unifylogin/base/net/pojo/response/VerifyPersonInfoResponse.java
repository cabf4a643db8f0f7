package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to an identity check (VerifyPersonInfoParam): a login, or the tries that are left.
 */
public class VerifyPersonInfoResponse extends BaseLoginSuccessResponse implements Serializable {

    @SerializedName("remain")
    public int remain;
}
