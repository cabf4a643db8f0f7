/*
 * Request object routed to the getDepositInfo endpoint, with business content and signature
 * fields.
 */
package com.didi.unifiedPay.sdk.net.api.prepay;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * 获取保证金信息Request
 */
@Api(path = "getDepositInfo")
public class DepositInfoRequest {

    public String biz_content;
    public String sign_type;
    public String sign;

}
