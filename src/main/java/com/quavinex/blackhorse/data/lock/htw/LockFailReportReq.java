/*
 * Lock failure report sent to htw.t.r.reportFailLock. It carries the order, vehicle and lock ids,
 * a reason code, coordinates, both the automatic and the manual address, a comma-joined image list
 * and the flow type.
 */
package com.quavinex.blackhorse.data.lock.htw;

import com.didi.bike.kop.Request;
import com.didi.bike.ammox.biz.kop.ApiAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * The reply type LockFailReportResponse has no fields, so no reply data is mapped from this call.
 */
@ApiAnnotation(api = "htw.t.r.reportFailLock", apiVersion = "1.0.0", productId = "ofo")
public class LockFailReportReq implements Request<LockFailReportResponse> {
    /**
     * The order and vehicle ids are longs while the lock id is a String. flowType takes the same
     * codes as FlowType, for example 3 for the selection flow.
     */
    @SerializedName(value = "orderId")
    public long orderId;

    /**
     * 上报原因
     */
    @SerializedName(value = "reasonType")
    public int reasonType;

    /**
     *车辆编号
     */
    @SerializedName(value = "vehicleId")
    public long vehicleId;

    /**
     * 车辆锁编号
     */
    @SerializedName(value = "lockId")
    public String lockId;

    /**
     * 纬度
     */
    @SerializedName(value = "lat")
    public double lat;

    /**
     * 经度
     */
    @SerializedName(value = "lng")
    public double lng;

    /**
     * 自动定位获取的address
     */
    @SerializedName(value = "autoLocation")
    public String autoLocation;

    /**
     * 手动填写的address
     */
    @SerializedName(value = "manualLocation")
    public String manualLocation;

    /**
     * 图片以逗号分隔
     */
    @SerializedName(value = "imgs")
    public String imgs;

    /**
     * 流程的类型 1，老流程
     * 2，临时停车点直接结束行程老流程
     * 3，临时停车点选择交互
     */
    @SerializedName(value = "flowType")
    public int flowType;
}
