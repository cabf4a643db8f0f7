package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;

/**
 * The state of an order to recover.
 */
@KopApi(api = "hm.o.orderRecover", product = "ofo", version = "1.0.0")
public class RideOrderRecoveryReq implements Request<RideOrderRecoveryResp> {
}
