/*
 * Supplies a device id string and a boot time as a long.
 */
package com.didi.ph.foundation.provider;

/**
 * 提供设备信息的
 */
public interface DeviceInfo {

    String getDeviceId();

    long getBootTime();

    /**
     * 获取应用的版本号
     */
    int getAppVersionCode();

}
