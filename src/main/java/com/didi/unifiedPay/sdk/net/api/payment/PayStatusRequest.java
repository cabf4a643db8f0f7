/*
 * Request for getPayStatus; queryPayStatus fills only out_token and leaves out_trade_id null.
 */
package com.didi.unifiedPay.sdk.net.api.payment;

import com.didi.unifiedPay.sdk.net.api.Api;

/**
 * 查询支付状态Request
 */
@Api(path = "getPayStatus")
public class PayStatusRequest {

    public String out_trade_id;
    public String out_token;

}
