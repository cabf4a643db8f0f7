package com.didi.bike.ebike.data.payment;

/**
 * The answer to PayStatusReq (bh.t.t.getPayStatus); nothing reads its fields yet.
 */
public class OrderPayStatus {
}
