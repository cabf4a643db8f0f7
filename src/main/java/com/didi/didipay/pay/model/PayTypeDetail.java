package com.didi.didipay.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One part of how an order was paid, as the pay_type_detail list gives it: its detail_type (the
 * balance is "1"), the card or discount it names and whether it was selected.
 */
public class PayTypeDetail implements Serializable {
    @SerializedName("detail_type")
    public String detail_type;
    @SerializedName("card_id")
    public String card_id;
    @SerializedName("unique_id")
    public String unique_id;
    @SerializedName("selected")
    public String selected;
}
