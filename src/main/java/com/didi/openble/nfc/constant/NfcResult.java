/*
 * Defines the result codes and messages that the NFC device classes report, as shared constant
 * instances grouped into connection, tag I/O, general and task errors. Equality and hashing use
 * only the numeric code, so a result equals its constant whatever its message or data. The setters
 * change the same object and return it, so calling them on one of the constants alters that shared
 * constant.
 */
package com.didi.openble.nfc.constant;

public class NfcResult {

    // 连接原因出错
    public static final NfcResult NFC_NOT_SUPPORTED = new NfcResult(1000, "手机不支持NFC功能");
    public static final NfcResult NFC_IS_DISABLED = new NfcResult(1001, "手机未开启NFC功能");
    public static final NfcResult NFC_NOT_CONNECTED = new NfcResult(1002, "手机未贴近NFC标签");
    public static final NfcResult NFC_TECH_NOT_SUPPORTED = new NfcResult(1003, "不支持该技术的NFC标签");

    // 读卡出错
    public static final NfcResult NFC_READ_FAILURE = new NfcResult(1004, "NFC标签读取失败");
    public static final NfcResult NFC_WRITE_FAILURE = new NfcResult(1005, "NFC标签写入失败");
    public static final NfcResult NFC_NOT_MATCHED = new NfcResult(1006, "未发现指定NFC标签");
    public static final NfcResult NFC_LOST_CONNECTED = new NfcResult(1007, "手机与NFC标签断开连接");
    public static final NfcResult NFC_AUTH_FAILURE = new NfcResult(1008, "NFC标签认证失败");

    // 通用错误
    public static final NfcResult PARAM_ERROR = new NfcResult(1100, "参数错误");
    public static final NfcResult RESPONSE_ERROR = new NfcResult(1101, "参数错误");
    public static final NfcResult CMD_TIMEOUT = new NfcResult(1102, "命令超时");

    // 任务
    public static final NfcResult TASK_TIMEOUT = new NfcResult(1103, "操作超时");
    public static final NfcResult STOP_TASK = new NfcResult(1104, "主动停止任务");

    /**
     * The only field that equals and hashCode look at.
     */
    public int code;
    public String msg;
    public Object data;

    public NfcResult() {
    }

    public NfcResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public NfcResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public NfcResult setData(Object data) {
        this.data = data;
        return this;
    }

    @Override
    public String toString() {
        return "NfcResult, code: " + code + ", msg: " + msg;
    }

    @Override
    public int hashCode() {
        // Hashes the code alone to stay consistent with equals; for example new NfcResult(1004,
        // "x") equals NFC_READ_FAILURE and hashes the same.
        return ((Integer) code).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NfcResult)) {
            return false;
        }
        return code == ((NfcResult) obj).code;
    }
}
