package com.didi.payment.creditcard.china.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The key the card data is encrypted with before it is sent; errNo 0 is success.
 */
public class PublicKeyInfo implements Serializable {
    @SerializedName("errno")
    public int errNo;
    @SerializedName("public_key")
    public String publicKey;
}
