package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One title/description row of the order or result page; type "market" rows are promotions.
 */
public class DidipayKeyValueInfo implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("type")
    private String type;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isMarketType() {
        return "market".equals(type);
    }
}
