package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * Login with another party's token: the channel ("social"), the token the party gave, the role
 * picked when the phone holds two, and the party's extra data.
 */
public class AuthParam extends SignInBaseParam implements Serializable {

    private String social;
    @SerializedName("auth_code")
    private String authCode;
    private int role;
    @SerializedName("auth_extra")
    private String authExtra;
    @SerializedName("one_key_params")
    private Map<String, Object> oneKeyParams;

    public AuthParam(Context context, int scene) {
        super(context, scene);
    }

    public AuthParam setSocial(String social) {
        this.social = social;
        return this;
    }

    public AuthParam setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }

    public AuthParam setRole(int role) {
        this.role = role;
        return this;
    }

    public AuthParam setAuthExtra(String authExtra) {
        this.authExtra = authExtra;
        return this;
    }

    public AuthParam setOneKeyParams(Map<String, Object> oneKeyParams) {
        this.oneKeyParams = oneKeyParams;
        return this;
    }
}
