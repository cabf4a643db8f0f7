package com.didi.unifiedPay.component.model;

import java.io.Serializable;

/**
 * What a caller hands the cashier under the "pay_param" key: the business and order ids, the
 * trade id and the tokens and signed content that the pay requests send on.
 */
public class PayParam implements Serializable {
    private static final long serialVersionUID = 1L;

    public int bid;
    public String oid;
    public String outTradeId;
    public String outToken;
    public String token;
    public String wxAppid;
    public String sign;
    public String signType;
    public String bizContent;
    public String cmbScheme;
}
