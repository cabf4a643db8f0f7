/*
 * Request whose two integer fields are sent as cityId and subChannel. The response is a raw
 * ArrayList, so its element types are unchecked.
 */
package com.didi.bike.readyunlock.data;

import com.didi.bike.kop.Request;
import com.didi.bike.kop.anno.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@ApiAnnotation(api = "htw.t.queryPlatformBadAccount", apiVersion = "1.0.0", productId = "ofo")
public class PlatformUnPayReq implements Request<ArrayList> {

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("subChannel")
    public int subChannel;

}
