/*
 * Defines shared BleError instances for authentication, unlock-retry and lock-retry failures in
 * the 2000 range, each built with BleError.create, plus constructors that pass code, message,
 * cause or extra data straight to BleError.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.constant;

import com.didi.bike.bluetooth.easyble.result.BleError;

public class AuthException extends BleError {

    public static BleError authFailed = create(2006, "鉴权失败");

    public static BleError unlockFailedRetry = create(2008, "开锁失败，请尝试重新开锁");

    public static BleError lockFailedRetry = create(2014, "关锁失败，请尝试重新关锁");

    public AuthException(int code) {
        super(code);
    }

    public AuthException(int code, String message) {
        super(code, message);
    }

    public AuthException(int code, String message, Throwable throwable) {
        super(code, message, throwable);
    }

    public AuthException(int code, String message, Object extraData) {
        super(code, message, extraData);
    }
}
