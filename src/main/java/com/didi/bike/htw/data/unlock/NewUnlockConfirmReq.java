/*
 * Request body for the canUnlockVehicle check, typed to an HTWReadyUnlockResult response. It
 * carries the city, lock code, supplier, mobile and subchannel, plus five judge flags. Parameter
 * names come from the Gson @SerializedName annotations rather than the Java field names.
 */
package com.didi.bike.htw.data.unlock;

import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.didi.bike.ammox.biz.kop.Request;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(name = "htw.fa.canUnlockVehicle", version = "1.0.0", biz = "ofo")
public class NewUnlockConfirmReq implements Request<HTWReadyUnlockResult> {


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

    /**
     * 用户手机号
     */
    @SerializedName("mobile")
    public String mobile;

    @SerializedName("subchannel")
    public int subchannel;

    /**
     * 判断未完成订单规则
     */
    @SerializedName("judgeUncompleteOrder")
    public int judgeUncompleteOrder = 1;

    /**
     * 判断用户认证规则
     */
    @SerializedName("judgeUserCertification")
    public int judgeUserCertification = 1;

    /**
     * All five judge flags start at 1, so a freshly built request sends 1 for each unless a caller
     * changes the field before sending.
     */
    @SerializedName("judgeUnlockConfirm")
    public int judgeUnlockConfirm = 1;

    /**
     * 判断车辆跨区骑行规则
     */
    @SerializedName("judgeOutRegionRide")
    public int judgeOutRegionRide = 1;

    /**
     * 判断车辆预估价格规则
     */
    @SerializedName("judgeEstimatePrice")
    public int judgeEstimatePrice = 1;
}
