/*
 * Carries the cashier's trade result as Gson maps it from JSON keys onto fields, most of them
 * private with getters. Two fields hold nested JSON as text and are decoded again on every getter
 * call, not cached: pay_type_detail becomes a list of PayTypeDetail and order_info_list a list of
 * rows of key-value pairs. The three signature fields have getters but are left out of toString.
 */
package com.didi.didipay.pay.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

/**
 * 收银台单子信息
 */
public class DidipayResultInfo implements Serializable{
    @SerializedName("pay_type_detail")
    private String payTypeDetail;
    @SerializedName("finish_time")
    private String finishTime;
    @SerializedName("attach")
    private String attach;
    @SerializedName("currency")
    private String currency;
    /**
     * A long, so an absent key leaves 0, and a fractional JSON number fails to parse.
     */
    @SerializedName("total_amount")
    private long totalAmount;
    @SerializedName("open_id")
    private String openId;
    @SerializedName("trade_status")
    private String tradeStatus;
    @SerializedName("trade_mode")
    private String tradeMode;
    @SerializedName("trade_type")
    private String tradeType;
    @SerializedName("out_trade_no")
    private String outTradeNo;
    @SerializedName("trade_id")
    private String tradeId;
    @SerializedName("error_msg")
    private String errorMsg;
    @SerializedName("can_refund")
    private String canRefund;
    /**
     * The empty string remains only when the key is absent; an explicit JSON null still sets the
     * field to null.
     */
    @SerializedName("pay_info")
    public String payInfo = "";
    @SerializedName("discount_desc")
    public String discountDesc;
    @SerializedName("order_info_list")
    public String orderInfoList;

    /**
     * Signature fields are only read through getters; nothing in this class checks them.
     */
    @SerializedName("sign")
    private String sign; //签名
    @SerializedName("sign_sn")
    private String signSn; //签名序列号
    @SerializedName("sign_type")
    private String signType; //签名类型

    public String getTradeId() {
        return tradeId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getTradeType() {
        return tradeType;
    }

    public String getTradeMode() {
        return tradeMode;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public String getOpenId() {
        return openId;
    }

    public long getTotalAmount() {
        return totalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getAttach() {
        return attach;
    }

    public String getFinishTime() {
        return finishTime;
    }

    /**
     * Returns a new list on each call; null or empty text gives null, and malformed JSON throws
     * Gson's JsonSyntaxException.
     */
    public List<PayTypeDetail> getPayTypeDetail() {
        return new Gson().fromJson(payTypeDetail, new TypeToken<List<PayTypeDetail>>(){}.getType());
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getCanRefund() {
        return canRefund;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    /**
     * Decodes the same way as getPayTypeDetail into rows; for example [[a,b],[c]] gives two rows
     * holding two and one entries.
     */
    public List<List<DidipayKeyValueInfo>> getOrderInfoList() {
        return new Gson().fromJson(orderInfoList,new TypeToken<List<List<DidipayKeyValueInfo>>>(){}.getType());
    }

    public String getSign() {
        return sign;
    }

    public String getSignSn() {
        return signSn;
    }

    public String getSignType() {
        return signType;
    }

    @Override
    public String toString() {
        // Prints payTypeDetail and orderInfoList as their raw JSON text and leaves out sign,
        // signSn and signType.
        return "DidipayResultInfo{" +
                "tradeId='" + tradeId + '\'' +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", tradeType='" + tradeType + '\'' +
                ", tradeMode='" + tradeMode + '\'' +
                ", tradeStatus='" + tradeStatus + '\'' +
                ", openId='" + openId + '\'' +
                ", totalAmount=" + totalAmount +
                ", currency='" + currency + '\'' +
                ", attach='" + attach + '\'' +
                ", finishTime='" + finishTime + '\'' +
                ", payTypeDetail='" + payTypeDetail + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", canRefund='" + canRefund + '\'' +
                ", payInfo='" + payInfo + '\'' +
                ", discountDesc='" + discountDesc + '\'' +
                ", orderInfoList=" + orderInfoList +
                '}';
    }
}
