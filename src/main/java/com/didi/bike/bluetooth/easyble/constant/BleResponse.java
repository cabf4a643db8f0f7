/*
 * Describes the outcome of a Bluetooth operation as a numeric code, a user-facing message,
 * optional data, an extra message and a Throwable. It also provides shared prebuilt instances for
 * the common failures. Equality and hashing look at the code alone.
 */
package com.didi.bike.bluetooth.easyble.constant;

/**
 * 错误码分段：
 * <p>
 * 1000  common error
 * 2000  scan error
 * 3000  lock parse error
 */
public class BleResponse {

    /**
     * Marks the start of the scan-error segment named above; REQUEST_CONNECT_SCAN_FAIL at 2100
     * falls inside it.
     */
    public static final int REQUEST_SYSYM_SCAN_ERROR_CODE_START = 2000;

    public static BleResponse SUCCEED = new BleResponse(0, "成功");

    public static BleResponse BLE_BLE_DISABLE = new BleResponse(888, "手机蓝牙不可用，请尝试重启蓝牙");
    public static BleResponse BLE_NOT_SUPPORTED = new BleResponse(999, "您手机系统版本（Android4.3及以下）较低，请升级后使用（");
    public static BleResponse SCAN_TIMEOUT = new BleResponse(1001, "未扫描到目标设备，请尝试重启蓝牙");
    public static BleResponse NEW_SCANNER_STARTED = new BleResponse(899, "新扫描启动了");
    public static BleResponse REQUEST_TIMEOUT = new BleResponse(1013, "操作超时");

    public static BleResponse REQUEST_CONNECT_FAIL = new BleResponse(1002, "无法连接设备，请尝试重启蓝牙");
    public static BleResponse REQUEST_NOTIFY_FAIL = new BleResponse(1004, "设置蓝牙通知失败，请尝试重启蓝牙");
    public static BleResponse REQUEST_CONNECT_SCAN_FAIL = new BleResponse(2100, "未扫描到目标设备，请尝试重启蓝牙");
    public static BleResponse REQUEST_SYSTEM_SCAN_FAIL = new BleResponse(1014, "系统scanner未取到，请检查手机蓝牙是否开启");
    public static BleResponse MAC_ERROR = new BleResponse(3001, "mac地址出现异常，请联系产品同学解决");
    public static BleResponse LOCK_TYPE_ERROR = new BleResponse(3002, "锁出现异常，请联系产品同学解决");

    public int code = 0;
    /**
     * Set only through the private constructors behind buildSucceed and buildFail; every public
     * constructor leaves it false.
     */
    private boolean succeed = false;
    private Object data;
    public String msg = "";
    public String extraMsg = "";

    public Throwable throwable;

    public BleResponse(int code) {
        this.code = code;
    }

    public BleResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public BleResponse(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public BleResponse(int code, String msg, Throwable throwable) {
        this.code = code;
        this.msg = msg;
        this.throwable = throwable;
    }

    /**
     * Used by buildSucceed and the no-argument buildFail, which leave code at 0 and msg empty.
     */
    private BleResponse(boolean succeed) {
        this.succeed = succeed;
    }

    private BleResponse(boolean succeed, int code, String msg) {
        this.succeed = succeed;
        this.code = code;
        this.msg = msg;
    }

    public static BleResponse buildSucceed() {
        return new BleResponse(true);
    }

    public static BleResponse buildFail() {
        return new BleResponse(false);
    }

    public static BleResponse buildFail(int code, String msg) {
        return new BleResponse(false, code, msg);
    }

    /**
     * Returns this so it can be chained, for example buildSucceed().setData(device).
     */
    public BleResponse setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        // Leaves out extraMsg, throwable and the succeed flag.
        return "result-> " + "code: " + code + ", msg: " + msg + ", data: " + data;
    }

    @Override
    public int hashCode() {
        // Kept in line with equals by hashing only the code, so two responses with the same code
        // land in the same bucket.
        return Integer.valueOf(code).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BleResponse)) {
            return false;
        }
        // Message, data and flag are not compared: new BleResponse(1002) equals
        // REQUEST_CONNECT_FAIL even though its msg is empty.
        return code == ((BleResponse) obj).code;
    }
}
