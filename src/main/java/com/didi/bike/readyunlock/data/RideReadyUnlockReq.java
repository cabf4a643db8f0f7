/*
 * Request for the ready-unlock query, answered with RideReadyUnlockResp; Gson sends each field
 * under its own name.
 */
package com.didi.bike.readyunlock.data;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.o.readyUnlockQuery", apiVersion = "1.0.0", productId = "ofo")
public class RideReadyUnlockReq implements Request<RideReadyUnlockResp> {

    /**
     * Defaults to -1 when the caller does not set a city.
     */
    @SerializedName("cityId")
    public int cityId = -1;

    @SerializedName("lockId")
    public String lockId;

    @SerializedName("bikeSupplier")
    public int bikeSupplier;

    @SerializedName("bizType")
    public int bizType;

    @SerializedName("inputForm")
    public int inputForm;

}
