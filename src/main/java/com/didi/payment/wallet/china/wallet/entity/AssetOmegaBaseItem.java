package com.didi.payment.wallet.china.wallet.entity;

/**
 * One asset row as the wallet's event reports it (serialized with Gson): its name and value.
 */
public class AssetOmegaBaseItem {

    private String item_name;
    private String item_value;

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setItem_value(String item_value) {
        this.item_value = item_value;
    }
}
