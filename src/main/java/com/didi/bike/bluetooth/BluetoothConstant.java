/*
 * Integer error codes for Bluetooth operations, held as public static final int constants.
 */
package com.didi.bike.bluetooth;

/**
 * The values are not contiguous: 10003 and 10006 are absent, ERR_ALREADY_CONNECT is -1 and
 * ERR_INVALID_DATA is 100013. Compare results against the named constants rather than a numeric
 * range.
 */
public class BluetoothConstant {

    /**
     * 尚未初始化蓝牙适配器
     */
    public static final int ERR_NOT_INIT = 10000;

    /**
     * 当前蓝牙适配器不可用
     */
    public static final int ERR_NOT_AVAILABLE = 10001;

    /**
     * 没有找到指定设备
     */
    public static final int ERR_NO_DEVICE = 10002;

    /**
     * 连接已存在
     */
    public static final int ERR_ALREADY_CONNECT = -1;

    /**
     * 没有找到指定服务
     */
    public static final int ERR_NO_SERVICE = 10004;

    /**
     * 没有找到指定特征值
     */
    public static final int ERR_NO_CHARACTERISTIC = 10005;

    /**
     * 当前特征值不支持此操作
     */
    public static final int ERR_PROPERTY_NOT_SUPPORT = 10007;

    /**
     * 其余所有系统上报的异常
     */
    public static final int ERR_SYSTEM_ERROR = 10008;

    /**
     * Android 系统版本低于 4.3 不支持 BLE
     */
    public static final int ERR_SYSTEM_NOT_SUPPORT = 10009;

    /**
     * 传值不合法
     */
    public static final int ERR_INVALID_DATA = 100013;
}
