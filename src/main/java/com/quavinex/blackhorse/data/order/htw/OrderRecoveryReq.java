/*
 * Request to htw.o.getOrderRecover with no fields. Its reply maps to RecoveryOrder.
 */
package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.htw.data.order.RecoveryOrder;
import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;

@ApiAnnotation(api = "htw.o.getOrderRecover", apiVersion = "1.0.0", productId = "ofo")
public class OrderRecoveryReq implements Request<RecoveryOrder> {
}
