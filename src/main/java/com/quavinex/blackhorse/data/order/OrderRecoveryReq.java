/*
 * Request for bh.o.p.orderRecover with no parameters, whose reply is a RecoveryOrder.
 */
package com.quavinex.blackhorse.data.order;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.KopApi;

@KopApi(api = "bh.o.p.orderRecover", version = "1.0.0")
public class OrderRecoveryReq implements Request<RecoveryOrder> {

}
