package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's public key for password encryption, its id, algorithm and expiry (milliseconds).
 */
public class DidipayEncKey implements Serializable {
    @SerializedName("enc_key")
    public String enc_key;
    @SerializedName("enc_key_id")
    public String enc_key_id;
    @SerializedName("enc_alg_type")
    public int enc_alg_type;
    @SerializedName("key_expire_time")
    public String key_expire_time;
}
