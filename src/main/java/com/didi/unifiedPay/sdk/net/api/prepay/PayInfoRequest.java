/*
 * Request routed to getPayInfo that carries a trade id, business content, a signature type and a
 * signature.
 */
package com.didi.unifiedPay.sdk.net.api.prepay;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * 获取支付参数Request
 */
@Api(path = "getPayInfo")
public class PayInfoRequest {

    public String out_trade_id;
    public String biz_content;
    public String sign_type;
    public String sign;

}
