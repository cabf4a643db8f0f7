/*
 * Request that sets one user switch. Every field has a default, so a fresh instance already asks
 * to turn switch 157575 on for bizId 309; callers override fields to change that.
 */
package com.didi.ride.biz.data.cert;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "prado.UserConfigurationRemoteService.userUpdateConfiguration", version = "1.0.0", product = "ofo")
public class RideUpdateSwitchInfoReq implements Request<Boolean> {

    @SerializedName("bizId")
    public int bizId = 309;

    @SerializedName("source")
    public String source = "dogcartPassenger";

    @SerializedName("switchId")
    public int switchId = 157575;

    @SerializedName("switchStatus")
    public boolean switchStatus = true;
}
