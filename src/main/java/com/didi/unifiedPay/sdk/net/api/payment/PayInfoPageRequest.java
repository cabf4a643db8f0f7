/*
 * Request for the getPayInfo endpoint; fetchPayInfo sends page type 0 and the token.
 */
package com.didi.unifiedPay.sdk.net.api.payment;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * 获取支付信息Request
 */
@Api(path = "getPayInfo")
public class PayInfoPageRequest {

    public int page_type;
    public String out_token;

}
