package com.didi.bike.bluetooth.easyble.result;

/**
 * 错误码汇总
 */
public class BleError {

	/**
	 * These are shared instances. setData or writes to their public fields are seen by every
	 * holder of the same constant.
	 */
	public static BleError SUCCESS = new BleError(0, "成功");
	public static BleError CODE_888 = new BleError(888, "手机蓝牙不可用，请尝试重启蓝牙");
	public static BleError CODE_999 = new BleError(999,   "您手机系统版本（Android4.3及以下）较低，请升级后使用（");
	public static BleError CODE_1001 = new BleError(1001, "未扫描到目标设备，请尝试重启蓝牙");
	public static BleError CODE_899 = new BleError(899,   "新扫描启动了");
	public static BleError CODE_1013 = new BleError(1013,   "操作超时");
	public static BleError CODE_1002 = new BleError(1002,   "无法连接设备，请尝试重启蓝牙");
	public static BleError CODE_1004 = new BleError(1004,   "设置蓝牙通知失败，请尝试重启蓝牙");
	/**
	 * Same message as CODE_1001, but the two are not equal, because equality compares only the
	 * code.
	 */
	public static BleError CODE_2100 = new BleError(2100,   "未扫描到目标设备，请尝试重启蓝牙");
	public static BleError CODE_1014 = new BleError(1014, "系统scanner未取到，请检查手机蓝牙是否开启");
	public static BleError CODE_3001 = new BleError(3001, "mac地址出现异常，请联系产品同学解决");
	public static BleError CODE_3002 = new BleError(3002, "锁出现异常，请联系产品同学解决");
	// The names the tasks and scanners use for the codes above
	public static BleError BLE_DISABLED = CODE_888;
	public static BleError BLUETOOTH_DISABLED = CODE_888;
	public static BleError BLUETOOTH_OFF = CODE_888;
	public static BleError BLUETOOTH_NOT_SUPPORTED = CODE_999;
	public static BleError SCAN_CANCELED = CODE_899;
	public static BleError SCAN_TIMEOUT = CODE_1001;
	public static BleError DEVICE_NOT_FOUND = CODE_1001;
	public static BleError CONNECT_ERROR = CODE_1002;
	public static BleError CONNECT_FAILED = CODE_1002;
	public static BleError connectFailed = CODE_1002;
	public static BleError NOTIFY_ERROR = CODE_1004;
	public static BleError TIMEOUT = CODE_1013;
	public static BleError LOCK_TIMEOUT = CODE_1013;
	public static BleError SCANNER_UNAVAILABLE = CODE_1014;
	public static BleError INVALID_ADDRESS = CODE_3001;
	// The names ride uses, where the tree shows which code they stand for:
	// the same codes as CONNECT_FAILED, NOTIFY_ERROR and BLUETOOTH_OFF (ride's FailReason names);
	public static BleError CONNECT_FAIL = CODE_1002;
	public static BleError NOTIFY_FAIL = CODE_1004;
	public static BleError BLUETOOTH_NOT_OPEN = CODE_888;
	// a lock command without a reply ends in TIMEOUT (lockkit's UnlockTask);
	public static BleError NO_RESPONSE = CODE_1013;
	// a scan that ends without the target device (CODE_1001's message);
	public static BleError SCAN_NOT_FOUND = CODE_1001;
	// a scan stopped by a new one, which callers leave out of failure traces as SCAN_CANCELED;
	public static BleError SCAN_STOPPED = CODE_899;
	// no error: the success result.
	public static BleError NONE = SUCCESS;

	public int code = 0;
	private boolean success = false;
	public String message = "";
	public String detail = "";
	private Object data;
	public Throwable error;
	/** The code as text and the message, under the names the trace reports read (set on creation). */
	public String errorCode;
	public String errorMsg;

	public BleError(int code) {
		this.code = code;
		fillNames();
	}

	public BleError(int code, String message) {
		this.code = code;
		this.message = message;
		fillNames();
	}

	public BleError(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
		fillNames();
	}

	public BleError(int code, String message, Throwable error) {
		this.code = code;
		this.message = message;
		this.error = error;
		fillNames();
	}

	private BleError(boolean success) {
		this.success = success;
		fillNames();
	}

	private BleError(boolean success, int code, String message) {
		this.success = success;
		this.code = code;
		this.message = message;
		fillNames();
	}

	private void fillNames() {
		errorCode = String.valueOf(code);
		errorMsg = message;
	}

	/**
	 * Builds an error with success explicitly false. The public constructors also leave success at
	 * its default of false.
	 */
	public static BleError of(int code, String message) {
		BleError error = new BleError(false, code, message);
		return error;
	}

	public static BleError create(int code, String message) {
		return of(code, message);
	}

	/**
	 * A copy with this code and data and the given message; the shared constants stay as they are.
	 */
	public BleError withMessage(String message) {
		return new BleError(code, message, data);
	}

	public BleError setData(Object data) {
		this.data = data;
		return this;
	}

	/**
	 * A copy of this error that carries the lock's own status byte as its data (getExtra).
	 */
	public BleError withCode(Byte lockCode) {
		return new BleError(code, message, (Object) lockCode);
	}

	public BleError fromCode(Byte lockCode) {
		return withCode(lockCode);
	}

	public Object getExtra() {
		return getData();
	}

	public Object getData() {
		return data;
	}

	@Override
	public String toString() {
		return "result-> code: " + code + ", msg: " + message + ", data: " + data;
	}

	/**
	 * Hash and equality use only the code, so message, detail, data and cause are ignored. For
	 * example, new BleError(1013) equals CODE_1013.
	 */
	@Override
	public int hashCode() {
		return Integer.valueOf(code).hashCode();
	}

	@Override
	public boolean equals(Object o1) {
		if (!(o1 instanceof BleError)) {
			return false;
		}

		return code == ((BleError) o1).code;
	}
}
