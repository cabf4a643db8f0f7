/*
 * Shared error codes, error message strings and result-object keys for the Bluetooth plugin. Most
 * codes are plain ints in the 10000 range. ERR_ALREADY_CONNECT is negative instead.
 */
package com.bralavan.dimina.bridge.plugin.bluetooth;

public class BluetoothConstant {
    public static final int ERR_NOT_INIT = 10000;
    public static final int ERR_NOT_AVAILABLE = 10001;
    public static final int ERR_NO_DEVICE = 10002;
    public static final int ERR_CONNECTION_FAIL = 10003;
    public static final int ERR_ALREADY_CONNECT = -1;
    public static final int ERR_NO_SERVICE = 10004;   //找不到蓝牙服务
    public static final int ERR_NO_CHARACTERISTIC = 10005;
    public static final int ERR_DESCRIPTOR_NOT_EXIST = 10006;
    public static final int ERR_PROPERTY_NOT_SUPPORT = 10007;  //该characteristic属性不符合
    public static final int ERR_SYSTEM_ERROR = 10008;
    public static final int ERR_SYSTEM_NOT_SUPPORT = 10009;  //当前系统不支持相关能力
    public static final int ERR_OPERATE_TIME_OUT = 10012;
    public static final int ERR_INVALID_DATA = 100013;


    /**
     * The message strings are in Chinese and are kept separate from the numeric codes.
     */
    public static final String ERROR_PARAMS_UNEXPECTED = "参数异常";
    public static final String ERROR_BLE_NO_AVAILABLE_SERVICE = "没有可用的蓝牙服务";
    public static final String ERROR_BLE_NOTIFY_FAIL = "开启监听失败";
    public static final String ERROR_BLE_DIS_CONNECTED = "服务连接断开";
    public static final String ERROR_BLE_NOT_SUPPORT = "当前设备不支持蓝牙特性";
    public static final String ERROR_BLE_ALREADY_CONNECTED = "服务已经连接";
    public static final String ERROR_BLE_NOT_ENABLE = "蓝牙未启用";
    /**
     * Key names for the fields of a result object: the error code, the message and the success
     * flag.
     */
    public static final String KEY_ERR_CODE = "errCode";
    public static final String KEY_MSG = "message";
    public static final String KEY_SUCCESS = "success";

}
