/*
 * Request to htw.fa.canUnlockVehicle, answered with an HTWReadyUnlockResult. The five judge* flags
 * default to 1, so each check is requested unless a caller sets a different value. The remaining
 * fields identify the supplier, subchannel, city, phone and lock.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.fa.canUnlockVehicle", apiVersion = "1.0.0", productId = "ofo")
public class NewUnlockConfirmReq implements Request<HTWReadyUnlockResult>
{
    //默认都是 1 开

    @SerializedName("judgeEstimatePrice")
    public int judgeEstimatePrice = 1;

    @SerializedName("judgeUnlockConfirm")
    public int judgeUnlockConfirm = 1;

    @SerializedName("judgeUserCertification")
    public int judgeUserCertification = 1;

    @SerializedName("judgeOutRegionRide")
    public int judgeOutRegionRide = 1;

    @SerializedName("judgeUncompleteOrder")
    public int judgeUncompleteOrder = 1;//检查未完成订单是否恢复（默认需要检查）

    /**
     * These fields have no defaults, so the ints are sent as 0 and the strings as null unless they
     * are set before the call.
     */
    @SerializedName("bikeSupplier")
    public int bikeSupplier;

    @SerializedName("subchannel")
    public int subchannel;

    @SerializedName("cityId")
    public int cityId;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("lockId")
    public String lockId;
}
