/*
 * Gson reads one wallet module's JSON: its texts, link, tracking event with its params, and the
 * entries listed under it.
 */
package com.didi.sdk.payment.newwallet.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One module of the wallet page (balances, payment methods, coupons...) with its entries.
 */
public class WalletListItem implements Serializable {
    @SerializedName("moduleName")
    public String moduleName;

    @SerializedName("moduleDesc")
    public String moduleDesc;

    @SerializedName("moduleUrl")
    public String moduleUrl;

    @SerializedName("moduleEventId")
    public String moduleEventId;

    /**
     * Values keep the types Gson gives plain objects, so a JSON number comes back as a Double.
     */
    @SerializedName("moduleEventParams")
    public HashMap<String, Object> moduleEventParams;

    /**
     * The module's entries in the order of the JSON array; null when the key is absent.
     */
    @SerializedName("moduleItems")
    public ArrayList<WalletListSubItem> moduleItems;
}
