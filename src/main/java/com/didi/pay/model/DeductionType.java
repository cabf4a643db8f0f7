package com.didi.pay.model;

/**
 * The codes are not sequential by line: the smooth card is 8, and 4 is not used here.
 */
public interface DeductionType {
    int TYPE_COUPON = 1;                      // 优惠券
    int TYPE_PREPAY = 2;                      // 余额
    int TYPE_RIGHT_DEDUCTION = 3;             // 钱包权益 抵用券
    int TYPE_SMOOTH_CARD = 8;                 // 顺风车券
    int TYPE_RIGHT_YUEKA = 5;                 // 钱包权益 包月
    int TYPE_RIGHT_DACHEJIN = 6;              // 钱包权益 打车金
    int TYPE_RIGHT_FREIGHT = 7;               // 钱包权益 送车返券
}
