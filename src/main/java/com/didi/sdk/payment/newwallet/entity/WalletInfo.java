/*
 * Gson reads the wallet page's JSON into its title, the modules in their array order and the
 * banner.
 */
package com.didi.sdk.payment.newwallet.entity;

import com.didi.sdk.payment.wallet.entity.WalletAdInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The wallet page: its title, modules and banner.
 */
public class WalletInfo implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("list")
    public ArrayList<WalletListItem> list;

    /**
     * Read from the key ad, not adInfo; null when the page has no banner.
     */
    @SerializedName("ad")
    public WalletAdInfo adInfo;
}
