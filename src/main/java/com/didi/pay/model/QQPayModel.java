/*
 * Plain holder of five public string fields for a QQ pay request, with no methods.
 */
package com.didi.pay.model;

public class QQPayModel {
    public String appId;         // 应用的appId，用于鉴权
    public String tokenId;       // 预支付的，由orderId从ddpay申请
    public String bargainorId;   // 商户号
    public String nonce;         // 随机串
    public String sig;           // 签名
}
