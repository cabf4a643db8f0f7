package com.didi.ride.biz.data.req;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.ride.biz.data.resp.RideOrderRecoveryResp;
import com.google.gson.annotations.SerializedName;

/**
 * The unfinished order to recover on the home page.
 */
@KopApi(api = "hm.o.homeRecover", product = "ofo", version = "1.0.0")
public class RideHomeRecoveryReq implements Request<RideOrderRecoveryResp> {
}
