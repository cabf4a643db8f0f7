/*
 * Integer codes for the bind-card-then-pay request and an insufficient-balance result.
 */
package com.didi.didipay.pay.constant;

public class DidipayBizCode {
    //绑卡再支付请求码
    public static final int REQUEST_CODE_BINGCARD_AND_PAY = 0x1103;

    public static final int RESULT_CODE_MONEY_NOT_ENOUGH = 0x3003;
}
