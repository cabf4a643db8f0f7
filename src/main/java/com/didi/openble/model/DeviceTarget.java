/*
 * Wraps a target device address; isValid holds only when that address is neither null nor empty.
 */
package com.didi.openble.model;

import android.text.TextUtils;

/**
 * 设备目标类
 */
public class DeviceTarget {

    /**
     * 设备地址
     */
    public String address;

    /**
     * 检查设备目标是否有效
     *
     * @return 如果设备目标有效返回true，否则返回false
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(address);
    }
}
