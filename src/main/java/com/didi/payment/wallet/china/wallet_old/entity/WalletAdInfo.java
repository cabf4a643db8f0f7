package com.didi.payment.wallet.china.wallet_old.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The wallet page's banner: its picture and the page it opens.
 */
public class WalletAdInfo implements Serializable {
    @SerializedName("image")
    public String image;

    @SerializedName("url")
    public String url;
}
