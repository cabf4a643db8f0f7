/*
 * Parameterless request for the order recovery API, answered with a RecoveryOrder and sent by
 * requestRecoveryOrder.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;

@ApiAnnotation(api = "htw.o.getOrderRecover", apiVersion = "1.0.0", productId = "ofo")
public class OrderRecoveryReq implements Request<RecoveryOrder> {
}
