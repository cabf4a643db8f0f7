/*
 * Adds lock-specific error responses on top of BleResponse. There are four pass-through
 * constructors and a catalogue of failure responses built once with BleResponse.buildFail when the
 * class loads, then shared by every user. The codes shown here run from 1000 to 1023, with gaps.
 * Each Javadoc names the step that failed, so a caller can pick the response for the step it was
 * on. Several messages embed their own code in parentheses, as "(1006)", so renumbering one means
 * editing its message text too.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.config;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;

/**
 * Holds no state of its own; code, message, cause and data all live in BleResponse.
 */
public class NokeLockResponse extends BleResponse {

    /**
     * Each constructor forwards its arguments unchanged to the BleResponse constructor with the
     * same parameter list.
     */
    public NokeLockResponse(int code) {
        super(code);
    }

    public NokeLockResponse(int code, String message) {
        super(code, message);
    }

    /**
     * Carries a Throwable so that an exception hit during a Bluetooth step can travel with the
     * failure code.
     */
    public NokeLockResponse(int code, String message, Throwable e) {
        super(code, message, e);
    }

    /**
     * Carries an arbitrary data payload alongside the code and message.
     */
    public NokeLockResponse(int code, String message, Object data) {
        super(code, message, data);
    }

    /**
     * 开锁失败 获取车辆信息失败
     */
    public static BleResponse REQUEST_GET_INFO_FAIL =
            BleResponse.buildFail(1000, "");
    /**
     * 开锁失败 获取电量信息失败
     */
    public static BleResponse REQUEST_GET_BATTERY_FAIL =
            BleResponse.buildFail(1003, "");
    /**
     * 开锁失败 获取锁状态失败
     */
    public static BleResponse REQUEST_GET_LOCK_STATE_FAIL =
            BleResponse.buildFail(1004, "");
    /**
     * 开锁失败 获取锁状态返回异常[获取锁状态返回开]
     */
    public static BleResponse REQUEST_ALREAY_UNLOCK_FAIL =
            BleResponse.buildFail(1005,
                    "\u83b7\u53d6\u9501\u72b6\u6001\u5f02\u5e38\uff08\u83b7\u53d6\u9501\u72b6\u6001\u4e3a\u5f00\uff09");
    /**
     * 开锁失败 获取TOKEN失败
     */
    public static BleResponse REQUEST_GET_TOKEN_FAIL =
            BleResponse.buildFail(1006,
                    "\u83b7\u53d6TOKEN\u5931\u8d25\uff08\u83b7\u53d6TOKEN\u65e0\u54cd\u5e94\uff09\uff0c\u8bf7\u5c1d\u8bd5\u91cd\u542f\u84dd\u7259\u540e\u5f00\u9501(1006)");
    /**
     * 开锁失败 密钥错误
     */
    public static BleResponse REQUEST_KEY_ERROR_FAIL =
            BleResponse.buildFail(1007,
                    "\u5bc6\u94a5\u9519\u8bef\uff0c\u8bf7\u5c1d\u8bd5\u91cd\u542f\u84dd\u7259\u540e\u5f00\u9501(1007)");
    /**
     * 开锁失败
     */
    public static BleResponse REQUEST_UNLOCK_FAIL =
            BleResponse.buildFail(1008,
                    "\u5f00\u9501\u5931\u8d25\uff0c\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u5f00\u9501(1008)");
    /**
     * 开锁无响应
     */
    public static BleResponse REQUEST_UNLOCK_NORESPONSE_FAIL =
            BleResponse.buildFail(1009,
                    "\u5f00\u9501\u6307\u4ee4\u65e0\u54cd\u5e94\uff0c\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u5f00\u9501(1009)");
    /**
     * 连接中断
     */
    public static BleResponse REQUEST_DISCONNECT_FAIL =
            BleResponse.buildFail(1010, "\u9501\u5177\u65ad\u5f00\u94fe\u63a5");
    /**
     * 开锁失败，锁返回二维码字符串异常
     */
    public static BleResponse REQUEST_QRCODE_FAIL =
            BleResponse.buildFail(1012, "");
    /**
     * 开锁失败，锁返回经纬度为0
     */
    public static BleResponse REQUEST_LATLNG_FAIL =
            BleResponse.buildFail(1013, "\u9501\u8fd4\u56de\u7ecf\u7eac\u5ea6\u4e3a0");
    /**
     * 关锁失败
     */
    public static BleResponse REQUEST_LOCK_FAIL =
            BleResponse.buildFail(1014, "");

    /**
     * 关锁无响应
     */
    public static BleResponse REQUEST_LOCK_NORESPONSE_FAIL =
            BleResponse.buildFail(1015, "");
    /**
     * 打开锁仓
     */
    public static BleResponse REQUEST_OPENBOX_NORESPONSE_FAIL =
            BleResponse.buildFail(1020, "");
    /**
     * 关闭锁仓
     */
    public static BleResponse REQUEST_CLOSEBOX_NORESPONSE_FAIL =
            BleResponse.buildFail(1021, "");
    /**
     * 车辆电量低
     */
    public static BleResponse REQUEST_LOW_POWER_FAIL =
            BleResponse.buildFail(1022, "");
    /**
     * 设置还车状态失败
     */
    public static BleResponse REQUEST_SET_RETURN_STATUS_FAIL =
            BleResponse.buildFail(1023, "\u8bbe\u7f6e\u8fd8\u8f66\u72b6\u6001\u5931\u8d25");
}
