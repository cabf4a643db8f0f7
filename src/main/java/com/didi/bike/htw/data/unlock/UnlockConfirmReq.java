/*
 * Request body for the htw.v.unlockConfirm API, typed to an UnlockConfirm response. It carries
 * only city, lock code and supplier, without the mobile, subchannel or judge fields of
 * NewUnlockConfirmReq.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(name = "htw.v.unlockConfirm", version = "1.0.0", biz = "ofo")
public class UnlockConfirmReq implements Request<UnlockConfirm> {
    /**
     * 城市ID
     */
    @SerializedName("cityId")
    public int cityId;
    /**
     * 车辆二维码
     */
    @SerializedName("lockId")
    public String lockId;

    @SerializedName("bikeSupplier")
    public int bikeSupplier;
}
