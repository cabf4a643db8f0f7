package com.quavinex.blackhorse.data.order;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.annotation.KopApi;

/**
 * Carries no parameters; asks the server for the user's open order to restore.
 */
@KopApi(name = "bh.o.p.orderRecover", version = "1.0.0")
public class OrderRecoveryReq implements Request<OrderRecoveryResp> {

}
