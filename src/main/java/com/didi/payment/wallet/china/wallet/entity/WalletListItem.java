package com.didi.payment.wallet.china.wallet.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 钱包模块: one module of the wallet list (its key, name, description, page and event) with its
 * entries.
 */
public class WalletListItem implements Serializable {
    @SerializedName("moduleKey")
    public String moduleKey;

    @SerializedName("moduleName")
    public String moduleName;

    @SerializedName("moduleDesc")
    public String moduleDesc;

    @SerializedName("moduleUrl")
    public String moduleUrl;

    @SerializedName("moduleEventId")
    public String moduleEventId;

    @SerializedName("moduleEventParams")
    public HashMap<String, Object> moduleEventParams;

    @SerializedName("moduleItems")
    public List<WalletListSubItem> moduleItems;
}
