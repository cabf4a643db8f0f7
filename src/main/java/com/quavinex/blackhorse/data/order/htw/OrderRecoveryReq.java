package com.quavinex.blackhorse.data.order.htw;

import com.didi.bike.htw.data.order.RecoveryOrder;
import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;

/**
 * No parameters; the response type is RecoveryOrder from another package.
 */
@ApiAnnotation(a = "htw.o.getOrderRecover", b = "1.0.0", c = "ofo")
public class OrderRecoveryReq implements Request<RecoveryOrder> {
}
