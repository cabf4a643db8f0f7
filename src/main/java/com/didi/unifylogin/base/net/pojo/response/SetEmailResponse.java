package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The passport's answer to a new email: its errno says whether a code was sent to the address
 * (41000) or why not; after the code, the email now on the account.
 */
public class SetEmailResponse extends BaseResponse implements Serializable {

    /** The account's email once the code was confirmed. */
    @SerializedName("email")
    public String email;
}
