/*
 * Gson model of the riding-info response: position, lock, region flags, fees, durations, tips,
 * device and helmet data, plus the nested RideBhRidingInfo block. RideRidingInfoLiveData requests
 * it with RideRidingInfoReq and posts it to observers. Several int flags come with boolean
 * helpers, and each helper tests for one exact value. The riding-info LiveData uses
 * isCloseLockWayDefault and isLockBounceOff together to decide whether to enable
 * RideListenerManager.
 */
package com.didi.ride.biz.data.riding;

import com.didi.bike.htw.data.unlock.DeviceSpecificModel;
import com.didi.ride.biz.data.lock.RideLockFailedInfo;
import com.didi.ride.biz.data.lock.RideReadyReturnModel;
import com.didi.ride.biz.data.resp.RideCardTip;
import com.didi.ride.biz.data.resp.RideNoticeTip;
import com.didi.ride.biz.data.resp.RideRidingBubbleEdu;
import com.didi.ride.biz.data.resp.RideRidingEduTip;
import com.didi.ride.biz.data.resp.RideUnlockExtInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideRidingInfo {

    @SerializedName("lng")
    public double lng; // 经度
    @SerializedName("lat")
    public double lat; // 纬度

    @SerializedName("lockModelNo")
    public int lockModelNo;

    // 0：手动关锁，1：自动关锁
    @SerializedName("closeLockWay")
    public int closeLockWay;

    @SerializedName("inForbidRegion")
    public int inForbidRegion; // 是否在禁停区 1:在  0:不在

    @SerializedName("inOpRegion")
    public int inOpRegion = 1; // 是否在服务区内，默认1，1:在  0:不在

    @SerializedName("riddingTip")
    public String riddingTip; // 骑行提示

    @SerializedName("hmCardTip")
    public RideCardTip rideCardTip;

    @SerializedName("hmRidingEduTip")
    public RideRidingEduTip ridingEduTip;

    @Deprecated
    @SerializedName("hmBubbleEdu")
    public RideRidingBubbleEdu hmBubbleEdu;

    @SerializedName("hmRotationEduTip")
    public List<RideNoticeTip> hmRotationEduTip;

    @SerializedName("lockResult")
    public RideLockFailedInfo lockResult;

    @SerializedName("hmPopupEdu")
    public RideLockFailedInfo hmPopupEdu;

    @Deprecated
    @SerializedName("noticeEduTip")
    public RideNoticeEduTip noticeEduTip;


    @SerializedName("cost")
    public long cost;
    @SerializedName("realCost")
    public long realCost;
    @SerializedName("freeTime")
    public long freeTime;
    @SerializedName("feeTime")
    public long feeTime;


    @SerializedName("hmVehicleEduTip")
    public RideUnlockExtInfo hmVehicleEduTip;

    @SerializedName("vehicleId")
    public String vehicleId; // 车辆id
    @SerializedName("lockId")
    public String lockId; // 锁id
    @SerializedName("batteryLevel")
    public int batteryLevel; // 电量
    @SerializedName("distance")
    public double distance; // 骑行距离

    @SerializedName("deviceSpecificResult")
    public DeviceSpecificModel deviceSpecific; // 设备信息

    @SerializedName("tempLockCost")
    public long tempLockCost; // 临时锁费用

    @SerializedName("tempLockFeeTime")
    public long tempLockFeeTime; // 临时锁计费时长

    @SerializedName("tempLockChargeAlone")
    public int tempLockChargeAlone; // 临时锁是否单独计费

    @SerializedName("helmetCard")
    public RideHelmetCard helmetCard; // 头盔卡片信息

    @SerializedName("usableFreeTime")
    public int usableFreeTime; // 剩余免费时长

    @SerializedName("usableFreeTimeDesc")
    public String usableFreeTimeDesc;

    @SerializedName("lockBounceOff")
    public int lockBounceOff; // 锁弹开状态 1:弹开

    @SerializedName("lockBounceEduTip")
    public RideReadyReturnModel lockBounceEduTip; // 锁弹开提示

    @SerializedName("bhRidingInfo")
    public RideBhRidingInfo bhRidingInfo;

    public boolean hasRideInfo;

    /**
     * Only exactly 1 counts as inside. A missing key leaves 0, which reads as not in the region.
     */
    public boolean isInForbidRegion() {
        return inForbidRegion == 1;
    }

    public boolean isInOpRegion() {
        return inOpRegion == 1;
    }

    public boolean isLockBounceOff() {
        return lockBounceOff == 1;
    }

    public boolean isTempLockChargeAlone() {
        return tempLockChargeAlone == 1;
    }

    /**
     * 0 matches the manual mode in the closeLockWay comment. It is also the value when the key is
     * absent.
     */
    public boolean isCloseLockWayDefault() {
        return closeLockWay == 0;
    }

    /**
     * Any closeLockWay value other than 0 or 1 makes both this and isCloseLockWayDefault false.
     */
    public boolean isCloseLockWayOne() {
        return closeLockWay == 1;
    }

}
