package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The discount offered for signing the payment agreement; display_type "1" shows it.
 */
public class AgreementDiscountInfo implements Serializable {
    @SerializedName("activity_id")
    public String activity_id;
    @SerializedName("discount_info")
    public String discount_info;
    @SerializedName("display_type")
    public String display_type;

    public boolean showDiscount() {
        return "1".equals(display_type);
    }
}
