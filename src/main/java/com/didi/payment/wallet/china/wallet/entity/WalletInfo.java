/*
 * Gson model of a wallet list page: the page title, its modules in server order, each a
 * WalletListItem, and the banner's WalletAdInfo; each is null when absent.
 */
package com.didi.payment.wallet.china.wallet.entity;

import com.didi.payment.wallet.china.wallet_old.entity.WalletAdInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包列表页: its title, modules and banner.
 */
public class WalletInfo implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("list")
    public List<WalletListItem> list;

    @SerializedName("ad")
    public WalletAdInfo adInfo;
}
