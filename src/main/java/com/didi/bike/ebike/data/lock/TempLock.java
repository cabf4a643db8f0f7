package com.didi.bike.ebike.data.lock;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the temporary lock request; the constants are errno values for a failed temporary
 * lock. The lock key, Bluetooth id and extension info are the LockInfo fields.
 */
public class TempLock extends LockInfo {

    //VEHICLE_CAN_NOT_SUPPORT_TEMP_LOCK 车辆无法支持临时锁车
    public static final int VEHICLE_CAN_NOT_SUPPORT_TEMP_LOCK = 880048;
    //TEMP_CITY_NOT_OPEN 运营等级低，不能临时锁车
    public static final int TEMP_LOCK_CITY_NOT_OPEN = 880021;
    //OUTER_OF_POWER_OFF_CIRCLE_CAN_NOT_TEMP_LOCK  临时锁车出断电圈提示
    public static final int OUTER_OF_POWER_OFF_CIRCLE_CAN_NOT_TEMP_LOCK = 880030;
    //ORDER_NO_PARKING_AREA 此点非巡游点且在停车点范围外，不能临时锁车
    public static final int ORDER_NO_PARKING_AREA_TEMP_LOCK = 880053;
    //临时锁车失败
    public static final int VEHICLE_TEMP_LOCK_FAIL = 880024;

    //车辆类型
    @SerializedName("vehicleType")
    public int type;
    @SerializedName("cmdType")
    public int cmdType;
    //头盔锁的 id
    @SerializedName("helmetLockId")
    public String helmetLockId;
}
