package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A discount (coupon) that can go with a payment. display_type "1" is usable, "2" unusable;
 * selected "1" marks the one in use.
 */
public class DidipayDiscount implements Serializable {
    @SerializedName("unique_id")
    public String unique_id;
    @SerializedName("title")
    public String title;
    @SerializedName("info")
    public String info;
    @SerializedName("desc")
    public String desc;
    @SerializedName("display_type")
    public String display_type;
    @SerializedName("selected")
    public String selected;

    public boolean isAvaiable() {
        return "1".equals(display_type);
    }

    public boolean isSelected() {
        return "1".equals(selected);
    }
}
