/*
 * Describes a device's type, model number, product line and capabilities, parsed by Gson into
 * nested Serializable classes. services splits into ble and tcp flag sets where, per the field
 * comments, 0 means unsupported and 1 supported; specifics lists the BLE unlock actions. The two
 * query methods walk from services to ble and read one flag, guarding each level against null.
 */
package com.didi.bike.htw.data.unlock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * createOrder接口返回的设备型号相关的信息
 */
public class DeviceSpecificModel implements Serializable {
    @SerializedName("deviceType")
    public int deviceType;

    @SerializedName("deviceModelNo")
    public int deviceModelNo;

    @SerializedName("productLine")
    public int productLine;

    @SerializedName("specifics")
    public SpecificsModel specifics;

    @SerializedName("services")
    public ServicesModel services; //0-不支持 1-支持

    /**
     * Every nested class implements Serializable because instances of them sit in fields of this
     * Serializable class; a non-serializable one would make Java serialization of the whole model
     * fail.
     */
    public static class ServicesModel implements Serializable {
        @SerializedName("ble")
        public ServicesBleModel ble;

        @SerializedName("tcp")
        public ServicesTcpModel tcp;
    }

    public static class ServicesBleModel implements Serializable {
        @SerializedName("unlock")
        public int unlock;

        @SerializedName("lock")
        public int lock;

        @SerializedName("otpSync")
        public int otpSync;

        @SerializedName("ring")
        public int ring;

        @SerializedName("setLockReturnState") //是否支持上传锁状态
        public int setLockReturnState;

        @SerializedName("lockGpsInfoQuery")
        public int lockGpsInfoQuery; //是否查询锁的GPS信息

        @SerializedName("unlockWithLoadWeight")
        public int unlockWithLoadWeight;

        @SerializedName("batterySoc") // 0-不支持 1-支持
        public int batterySoc; // 电量查询

        @SerializedName("batteryVoltage") // 0-不支持 1-支持
        public int batteryVoltage; // 电压查询

        @SerializedName("cancelUnlockUploadSwitch") // 0-不支持 1-支持
        public int cancelUnlockUploadSwitch;
    }

    public static class ServicesTcpModel implements Serializable {
        @SerializedName("unlock")
        public int unlock;

        @SerializedName("lock")
        public int lock;

        @SerializedName("batterySoc")   // 0-不支持 1-支持
        public int batterySoc;  // 电量查询
    }

    public static class SpecificsModel implements Serializable {
        @SerializedName("ble")
        public SpecificsBleModel ble;
    }

    public static class SpecificsBleModel implements Serializable {
        @SerializedName("unlock")
        public SpecificsBleUnlockModel unlock;
    }

    /**
     * actions keeps the server's order of BLE unlock action names and stays null when the key is
     * absent.
     */
    public static class SpecificsBleUnlockModel implements Serializable {
        @SerializedName("actions")
        public List<String> actions;
    }

    /**
     * True only when services and services.ble exist and lockGpsInfoQuery is exactly 1; a missing
     * block or a value of 2 both give false.
     */
    public boolean isGpsInfoQueryEnabled() {
        return services != null && services.ble != null && services.ble.lockGpsInfoQuery == 1;
    }

    /**
     * Same null-guarded walk as above, reading setLockReturnState instead.
     */
    public boolean isLockReturnStateSet() {
        return services != null && services.ble != null && services.ble.setLockReturnState == 1;
    }
}
