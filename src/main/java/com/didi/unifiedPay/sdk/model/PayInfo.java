package com.didi.unifiedPay.sdk.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order's bill as the cashier shows it: its summary and detail, the payment state and, for a
 * disputed order, the objection page.
 */
public class PayInfo implements Serializable {
    @SerializedName("pay_title")
    public String pay_title;

    @SerializedName("out_trade_id")
    public String outTradeId;

    @SerializedName("pay_status")
    public int payStatus;

    @SerializedName("status_msg")
    public String statusMsg;

    @SerializedName("bill_basic")
    public BasicBill billBasic;

    @SerializedName("bill_detail")
    public DetailBill billDetail;

    @SerializedName("objection_info")
    public ObjectionInfo objectionInfo;

    /**
     * The objection page of a disputed order, and the product it belongs to.
     */
    public static class ObjectionInfo implements Serializable {
        public int productId;

        @SerializedName("page_info")
        public JsonObject pageInfo;
    }
}
