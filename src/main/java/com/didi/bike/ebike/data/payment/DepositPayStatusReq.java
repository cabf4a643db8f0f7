/*
 * Field-less request for deposit pay status, with DepositStatus as its result type.
 */
package com.didi.bike.ebike.data.payment;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;

@ApiAnnotation(a = "bh.t.d.getPayStatus", b = "1.0.0", c = "ebike")
public class DepositPayStatusReq implements Request<DepositStatus> {
}
