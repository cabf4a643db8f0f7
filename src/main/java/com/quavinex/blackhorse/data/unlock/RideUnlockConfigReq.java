/*
 * Request to the hm.fa.unlockConfig API, answered with an HTWUnlockConfigResult.
 */
package com.quavinex.blackhorse.data.unlock;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "hm.fa.unlockConfig", apiVersion = "1.0.0", productId = "ofo")
public class RideUnlockConfigReq implements Request<HTWUnlockConfigResult>
{
    /**
     * Defaults to -1, so an unset city is sent as -1 rather than 0.
     */
    @SerializedName("cityId")
    public int cityId = -1;

    /**
     * Sent as 1 unless the caller overrides it.
     */
    @SerializedName("bizType")
    public int bizType = 1;
}
