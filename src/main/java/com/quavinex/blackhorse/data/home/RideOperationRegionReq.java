/*
 * Request to hm.fa.opRegionV2 for the operating regions around a point, sending city, business
 * type, lock type and the client's region version; the reply is parsed into OpRegionInfo.
 */
package com.quavinex.blackhorse.data.home;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "hm.fa.opRegionV2", version = "1.0.0", product = "ofo")
public class RideOperationRegionReq implements Request<OpRegionInfo> {
    @SerializedName("lat")
    public double lat;

    @SerializedName("lng")
    public double lng;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("bizType")
    public int bizType;

    /**
     * Defaults to 0 here, unlike OpRegionConfigReq, which sends -1.
     */
    @SerializedName("clientRegionVersion")
    public long clientRegionVersion;

    @SerializedName("lockType")
    public int lockType;
}
