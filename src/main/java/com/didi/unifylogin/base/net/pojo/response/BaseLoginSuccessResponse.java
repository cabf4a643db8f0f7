package com.didi.unifylogin.base.net.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a successful login: the ticket and user, and what the pages show next.
 */
public class BaseLoginSuccessResponse extends BaseResponse implements Serializable {

    @SerializedName("ticket")
    public String ticket;
    @SerializedName("uid")
    public long uid;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("role")
    public int role;
    @SerializedName("usertype")
    public int usertype;
    @SerializedName("cell")
    public String cell;
    @SerializedName("email")
    public String email;
    @SerializedName("credential")
    public String credential;
    @SerializedName("signup_text")
    public String signupText;
}
