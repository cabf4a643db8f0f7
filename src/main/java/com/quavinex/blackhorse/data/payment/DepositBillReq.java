/*
 * Empty request for the deposit bill call, declared as a Request whose reply type is
 * DepositBillRsp; it sends no fields.
 */
package com.quavinex.blackhorse.data.payment;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;

@KopApi(
        api = "bh.t.d.getDepositBill",
        version = "1.0.0",
        product = "ebike"
)
public class DepositBillReq implements Request<DepositBillRsp> {

}
