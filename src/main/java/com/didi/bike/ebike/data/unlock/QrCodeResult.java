/*
 * Scan result for a vehicle: its id, an int supplier code and an int business type.
 */
package com.didi.bike.ebike.data.unlock;

import com.google.gson.annotations.SerializedName;

/**
 * 发送车辆扫码结果时新增的数据结构
 */

public class QrCodeResult {
    @SerializedName("vehicleId")
    public String vehicleId; // 车辆ID
    @SerializedName("bikeSupplier")
    public int bikeSupplier;
    @SerializedName("bizType")
    public int bizType;
}
