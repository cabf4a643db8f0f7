/*
 * Kop request for the encrypted htw.fa.lockConfirm API. It confirms a trip end with the order id,
 * end type, end coordinates and city, and is answered by EndTripInfo.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.ammox.biz.kop.KopApi;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@KopApi(api = "htw.fa.lockConfirm", version = "1.0.0", product = "ofo", encrypted = true)
public class HTWLockConfirmReq implements Request<EndTripInfo> {

    @SerializedName("orderId") public String orderId;
    @SerializedName("endTripType") public int endTripType;
    /**
     * The JSON names are endLat and endLng, not the Java field names.
     */
    @SerializedName("endLat") public double lat;
    @SerializedName("endLng") public double lng;

    @SerializedName("cityId")
    public int cityId;
}
