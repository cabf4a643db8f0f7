package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer on how to authorise: the auth type (1 is a face check), the face session and
 * the encryption key to use.
 */
public class DidipayAuthCtrlModel implements Serializable {
    @SerializedName("auth_type")
    private int authType;
    @SerializedName("session_id")
    private String sessionId;
    @SerializedName("enc_key")
    private String encKey;
    @SerializedName("enc_key_id")
    private String encKeyId;
    @SerializedName("enc_alg_type")
    private int encAlgType;
    @SerializedName("key_expire_time")
    private String keyExpireTime;

    public int getAuthType() {
        return authType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getEncKeyId() {
        return encKeyId;
    }

    public int getEncAlgType() {
        return encAlgType;
    }

    public String getKeyExpireTime() {
        return keyExpireTime;
    }
}
