/*
 * Request to htw.o.unlockVehicle for a lock in a city, answered with the htw Unlock. Several Java
 * names differ from their JSON keys, for example subChannel is sent as subchannel.
 */
package com.quavinex.blackhorse.data.unlock.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

@ApiAnnotation(api = "htw.o.unlockVehicle", apiVersion = "1.0.0", productId = "ofo")
public class UnlockReq implements Request<Unlock>
{
    @SerializedName("bikeSupplier")
    public int bikeSupplier;

    @SerializedName("subchannel")
    public int subChannel;//子渠道

    @SerializedName("cityId")
    public int cityId;//骑行城市

    @SerializedName("lockId")
    public String lockId;//骑行车辆

    @SerializedName("startName")
    public String startName;//解锁地点名称

    @SerializedName("cb")
    public String cb;

    @SerializedName("inputForm")
    public int inputForm;//解锁渠道入口

    /**
     * Sent under the key hm_sid, not pid.
     */
    @SerializedName("hm_sid")
    public int pid;

    @SerializedName("suuid")
    public String suuid;

    @SerializedName("androidSuuid")
    public String androidSuuid;
}
