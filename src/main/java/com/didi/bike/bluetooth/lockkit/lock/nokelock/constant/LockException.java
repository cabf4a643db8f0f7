/*
 * Collects the BleError instances the lock tasks report, such as key, token, unlock, lock, status,
 * battery and coordinate failures, each a fixed code in the 1000 range paired with a user-facing
 * message. Tasks pass these to fail or return them from createTimeoutError, and the constructors
 * simply forward to BleError.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.constant;

import com.didi.bike.bluetooth.easyble.result.BleError;

public class LockException extends BleError {
    public static BleError infoFetchFailed = create(1000, "获取锁信息失败");
    // 1001 and 1002 are the scan and connect codes of BleError
    public static BleError scanTimeout = CODE_1001;
    public static BleError connectFailed = CODE_1002;

    public static BleError batteryFetchFailed = create(1003, "获取锁电量失败（获取电量信息无响应");
    public static BleError lockStatusFetchFailed = create(1004, "获取锁状态失败（获取锁状态无响应");
    public static BleError lockStatusAbnormal = create(1005, "获取锁状态异常（获取锁状态为开）");
    public static BleError tokenFetchFailed = create(1006, "获取TOKEN失败（获取TOKEN无响应），请尝试重启蓝牙后开锁(1006)");
    public static BleError keyError = create(1007, "密钥错误，请尝试重启蓝牙后开锁(1007)");
    public static BleError unlockFailed = create(1008, "开锁失败，请尝试重新开锁(1008)");
    public static BleError unlockNoResponse = create(1009, "开锁指令无响应，请尝试重新开锁(1009)");
    public static BleError lockFailed = create(1014, "关锁失败，请尝试重新关锁(1013)");
    public static BleError lockNoResponse = create(1015, "关锁指令无响应，请尝试重新关锁(1014)");
    public static BleError openWarehouseFailed = create(1020, "开仓失败");
    public static BleError closeWarehouseFailed = create(1021, "关仓失败");

    /**
     * Returned by TokenTask's timeout when the connection is no longer up.
     */
    public static BleError lockBrokenLink = create(1010, "锁具断开链接");

    public static BleError qrPrintError = create(1012, "二维码印刷错误");
    /**
     * @see com.didi.bike.bluetooth.lockkit.lock.nokelock.task.GetLatLngTask
     */
    public static BleError lockReturnedZeroLatLng = create(1013, "锁返回经纬度为0");

    public static BleError lowBattery = create(1022, "电量低");

    public static BleError setRidingStateFailed = create(1023, "设置还车状态失败");


    public LockException(int code) {
        super(code);
    }

    public LockException(int code, String message) {
        super(code, message);
    }

    public LockException(int code, String message, Throwable throwable) {
        super(code, message, throwable);
    }

    public LockException(int code, String message, Object extraData) {
        super(code, message, extraData);
    }
}
