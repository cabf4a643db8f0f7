/*
 * Server settings for the Bluetooth beacon scan used in end-of-service checks, such as the beacon
 * name, poll count, RSSI distance and required scan hits. isEnabled and isPassiveScan turn the
 * integer flags into booleans.
 */
package com.didi.ride.biz.data.lock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideBleBeaconParam implements Serializable {

    /**
     * enableBleBeacon 1启用
     */
    @SerializedName("enableBleBeacon")
    public int enableBleBeacon;

    /**
     * scanMode  0:被动模式
     */
    @SerializedName("scanMode")
    public int scanMode;

    /**
     * bleBeaconName 自定义ble beacon名称
     */
    @SerializedName("bleBeaconName")
    public String bleBeaconName;

    /**
     * pollTimes 查询服务端结果的查询次数
     */
    @SerializedName("pollTimes")
    public int pollTimes;

    @SerializedName("distanceRssi")
    public int distanceRssi;

    /**
     * scanNum 指定扫描到结果多少次，且都是校验成功的次数，才认为扫描成功
     */
    @SerializedName("scanNum")
    public int scanNum;

    /**
     * Only 1 enables scanning, so a missing key means the scan is disabled. The same default of 0
     * makes isPassiveScan true.
     */
    public boolean isEnabled() {
        return enableBleBeacon == 1;
    }

    public boolean isPassiveScan() {
        return scanMode == 0;
    }
}
