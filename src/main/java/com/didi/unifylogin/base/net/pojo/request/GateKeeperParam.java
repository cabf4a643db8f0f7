package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request of the gatekeeper check: the entered phone, plain or encrypted as the login's setting
 * asks, and the one-key token when a prefetch gave one.
 */
public class GateKeeperParam extends BaseSensitiveParam implements Serializable {

    @SerializedName("phone")
    private String phone;
    @SerializedName("phone_encrypted")
    private String encryptedPhone;
    @SerializedName("token")
    private String token;

    public GateKeeperParam(Context context, int scene) {
        super(context, scene);
    }

    public GateKeeperParam setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public GateKeeperParam setEncryptedPhone(String encryptedPhone) {
        this.encryptedPhone = encryptedPhone;
        return this;
    }

    public GateKeeperParam setToken(String token) {
        this.token = token;
        return this;
    }
}
