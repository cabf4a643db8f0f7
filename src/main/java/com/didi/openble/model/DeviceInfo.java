/*
 * Holds a device's service UUIDs, model, serial, and firmware and hardware versions, with one
 * completeness check.
 */
package com.didi.openble.model;

import android.text.TextUtils;

import com.didi.openble.common.util.CollectionUtils;

import java.util.List;

/**
 * 设备信息类
 * <p>
 * 存储蓝牙设备的详细信息，包括服务UUID、型号、序列号、固件版本和硬件版本
 */
public class DeviceInfo {

    /**
     * 服务UUID列表
     */
    public List<String> serviceUuids;

    /**
     * 设备型号
     */
    public String model;

    /**
     * 设备序列号
     */
    public String serial;

    /**
     * 固件版本
     */
    public String firmwareVersion;

    /**
     * 硬件版本
     */
    public String hardwareVersion;

    /**
     * 检查设备信息是否完整
     *
     * @return 如果设备信息完整返回true，否则返回false
     */
    public boolean isComplete() {
        // True only when all five fields hold values. TextUtils.isEmpty counts null and empty
        // strings alike, so an empty serial makes it false. ScanTask checks this before reading
        // serviceUuids.get(0).
        return !CollectionUtils.isCollectionEmpty(serviceUuids)
                && !TextUtils.isEmpty(model)
                && !TextUtils.isEmpty(serial)
                && !TextUtils.isEmpty(firmwareVersion)
                && !TextUtils.isEmpty(hardwareVersion);
    }
}
