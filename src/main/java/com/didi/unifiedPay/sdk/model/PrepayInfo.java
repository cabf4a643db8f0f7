package com.didi.unifiedPay.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The prepay answer: resultType says how the order goes on (-1 is a failure), and the chosen
 * channel's own order parameters.
 */
public class PrepayInfo implements Serializable {
    @SerializedName("result_type")
    public int resultType;

    @SerializedName("weixin_params")
    public WeixinPayModel weixinParams;

    @SerializedName("zfb_params")
    public AliPayModel zfbParams;

    @SerializedName("qq_params")
    public QQPayModel qqParams;

    @SerializedName("cmb_params")
    public BankModel cmbParams;

    @SerializedName("didipay_params")
    public DidipayModel ddpayModel;
}
