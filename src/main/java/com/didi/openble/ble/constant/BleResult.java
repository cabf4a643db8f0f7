/*
 * Result codes with Chinese messages for BLE operations, plus an optional payload. The shared
 * constants are grouped as connection 100x, scanning 101x, RSSI 102x and request or task errors
 * 110x. Equality and hashing use only the code.
 */
package com.didi.openble.ble.constant;

public class BleResult {
    public final static BleResult BLE_NOT_SUPPORTED = new BleResult(1000, "手机不支持BLE功能");
    public final static BleResult BLE_IS_DISABLED = new BleResult(1001, "手机蓝牙不可用，请尝试重启蓝牙");
    public final static BleResult BLE_CONNECT_FAILED = new BleResult(1002, "无法连接设备，请尝试重启蓝牙");
    public final static BleResult BLE_NOT_CONNECTED = new BleResult(1003, "蓝牙未连接");
    public final static BleResult BLE_WRITE_FAILED = new BleResult(1004, "蓝牙数据写入失败");

    public final static BleResult BLE_START_SCAN_FAILED = new BleResult(1010, "蓝牙开始扫描失败");
    public final static BleResult BLE_SCAN_FAILED = new BleResult(1011, "蓝牙扫描失败");
    public final static BleResult BLE_SCAN_TIMEOUT = new BleResult(1012, "未扫描到目标设备，请尝试重启蓝牙");
    public final static BleResult BLE_SCAN_INTERRUPT = new BleResult(1013, "蓝牙扫描中断");

    public final static BleResult BLE_READ_RSSI_FAILED = new BleResult(1020, "蓝牙读取RSSI失败");
    public final static BleResult BLE_GET_RSSI_FAILED = new BleResult(1021, "蓝牙获取RSSI失败");


    public final static BleResult PARAM_ERROR = new BleResult(1100, "参数错误");
    public final static BleResult RESPONSE_ERROR = new BleResult(1101, "服务端响应错误");
    public final static BleResult CMD_TIMEOUT = new BleResult(1102, "命令超时");
    public final static BleResult TASK_TIMEOUT = new BleResult(1103, "操作超时");
    public final static BleResult STOP_TASK = new BleResult(1104, "主动停止任务");


    /**
     * Stays 0 when built with the no-argument constructor, a value none of the constants use.
     */
    public int code = 0;
    public String msg = "";
    public Object data;

    public BleResult() {

    }

    public BleResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BleResult, code: " + code + ", msg: " + msg + ", data: " + data;
    }

    /**
     * Changes this instance in place and returns it for chaining. When applied to a static
     * constant, the new message is seen by every later user of that constant.
     */
    public BleResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public BleResult setData(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public int hashCode() {
        return Integer.valueOf(code).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Only the code is compared, so new BleResult(1003, "x").equals(BLE_NOT_CONNECTED) is true
        // whatever msg or data hold, consistent with hashCode.
        if (!(obj instanceof BleResult)) {
            return false;
        }

        return code == ((BleResult) obj).code;
    }
}
