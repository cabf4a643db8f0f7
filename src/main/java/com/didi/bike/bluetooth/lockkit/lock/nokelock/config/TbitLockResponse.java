/*
 * Failure responses for a second lock family, with the same four pass-through constructors. Its
 * shared failure instances use codes 2006, 2008 and 2014, keeping them apart from the 1000-range
 * codes in NokeLockResponse.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.config;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;

public class TbitLockResponse extends BleResponse {

    /**
     * Like the constructors that follow, this only forwards to BleResponse.
     */
    public TbitLockResponse(int code) {
        super(code);
    }

    public TbitLockResponse(int code, String message) {
        super(code, message);
    }

    public TbitLockResponse(int code, String message, Throwable e) {
        super(code, message, e);
    }

    public TbitLockResponse(int code, String message, Object data) {
        super(code, message, data);
    }

    /**
     * 开锁失败 发送指令通信异常
     */
    public static BleResponse REQUEST_COMMUNICATION_FAIL =
            BleResponse.buildFail(2006, "");
    /**
     * 开锁失败
     */
    public static BleResponse REQUEST_UNLOCK_FAIL =
            BleResponse.buildFail(2008,
                    "\u5f00\u9501\u5931\u8d25\uff0c\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u5f00\u9501");
    /**
     * 关锁失败
     */
    public static BleResponse REQUEST_LOCK_FAIL =
            BleResponse.buildFail(2014, "");
}
