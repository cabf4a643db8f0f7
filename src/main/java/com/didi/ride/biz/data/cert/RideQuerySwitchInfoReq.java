/*
 * Parameterless request whose reply is read as a raw Gson JsonArray for the caller to interpret.
 */
package com.didi.ride.biz.data.cert;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.JsonArray;

@KopApi(api = "hm.member.querySwitchInfo", version = "1.0.0", product = "ofo")
public class RideQuerySwitchInfoReq implements Request<JsonArray> {

}
