package com.quavinex.blackhorse.biz.login.cert;

/**
 * @desc : 押金状态
 */
public enum DepositState {

    /**
     * Only status 1 maps to Paid; every other code becomes NotPaid, so UnKnow is never produced
     * there.
     */
    Paid,  // 已支付
    NotPaid, // 没有支付
    UnKnow // 未知状态
}
