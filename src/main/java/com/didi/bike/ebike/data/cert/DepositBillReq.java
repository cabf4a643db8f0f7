/*
 * Request with no body fields; the annotation names the bh.t.d.getDepositBill endpoint, and the
 * reply parses into DepositBill.
 */
package com.didi.bike.ebike.data.cert;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;

@ApiAnnotation(api = "bh.t.d.getDepositBill",
        apiVersion = "1.0.0",
        productId = "ebike")
public class DepositBillReq implements Request<DepositBill> {

}
