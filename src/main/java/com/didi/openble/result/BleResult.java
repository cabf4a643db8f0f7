/*
 * Carries the outcome of a BLE operation as a numeric code, a user-facing message and an optional
 * payload, plus shared constants for the known failures. The codes are grouped by range: 1000s for
 * support and connection, 1010s for scanning, 1020s for RSSI, and 1100s for parameter, server,
 * timeout and stop outcomes. A result's identity is its code alone.
 */
package com.didi.openble.result;

/**
 * @Description: 蓝牙操作结果
 */
public class BleResult {

    public static final BleResult bleNotSupported = new BleResult(1000, "手机不支持BLE功能");
    public static final BleResult bluetoothUnavailable = new BleResult(1001, "手机蓝牙不可用，请尝试重启蓝牙");
    public static final BleResult connectFailed = new BleResult(1002, "无法连接设备，请尝试重启蓝牙");
    public static final BleResult notConnected = new BleResult(1003, "蓝牙未连接");
    public static final BleResult writeFailed = new BleResult(1004, "蓝牙数据写入失败");

    public static final BleResult scanStartFailed = new BleResult(1010, "蓝牙开始扫描失败");
    public static final BleResult scanFailed = new BleResult(1011, "蓝牙扫描失败");
    public static final BleResult deviceNotFound = new BleResult(1012, "未扫描到目标设备，请尝试重启蓝牙");
    public static final BleResult scanInterrupted = new BleResult(1013, "蓝牙扫描中断");

    public static final BleResult readRssiFailed = new BleResult(1020, "蓝牙读取RSSI失败");
    public static final BleResult getRssiFailed = new BleResult(1021, "蓝牙获取RSSI失败");

    public static final BleResult paramError = new BleResult(1100, "参数错误");
    public static final BleResult serverError = new BleResult(1101, "服务端响应错误");
    public static final BleResult commandTimeout = new BleResult(1102, "命令超时");
    public static final BleResult operationTimeout = new BleResult(1103, "操作超时");
    public static final BleResult userStop = new BleResult(1104, "主动停止任务");

    /**
     * Zero is the code of a result built with the no-argument constructor.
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

    /**
     * Sets msg on this same object and returns it rather than a copy, so the call can be chained
     * inside a finishWithError argument.
     */
    public BleResult withMsg(String message) {
        this.msg = message;
        return this;
    }

    public BleResult withData(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return "BleResult, code: " + code + ", msg: " + msg + ", data: " + data;
    }

    @Override
    public int hashCode() {
        // Hashes and compares by code only. For example, new BleResult(1002, "other") equals
        // connectFailed and has the same hash, because msg and data are ignored.
        return Integer.valueOf(code).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BleResult) {
            return code == ((BleResult) o).code;
        }
        return false;
    }

}
