package com.didi.sdk.payment.creditcard.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The key the card data is encrypted with before it is sent; errno 0 is success.
 */
public class PublicKeyInfo implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("public_key")
    public String publicKey;
}
