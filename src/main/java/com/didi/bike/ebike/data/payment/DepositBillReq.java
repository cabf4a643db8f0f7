/*
 * Field-less request defined only by its annotation and its Bill result type.
 */
package com.didi.bike.ebike.data.payment;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;

@ApiAnnotation(a = "bh.t.d.getDepositBill", b = "1.0.0", c = "ebike")
public class DepositBillReq implements Request<Bill> {
}
