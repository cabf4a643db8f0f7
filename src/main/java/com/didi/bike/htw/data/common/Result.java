package com.didi.bike.htw.data.common;

/**
 * Immutable result; code 0 means success, anything else is failure.
 */
public class Result {


    /**
     * A server error code that isSuccess() treats as a failure, like any other non-zero code.
     */
    public static final int ERROR_NEED_IMAGE_CODE = 1003;
    public static final Result SUCCESS = new Result(0, "");
    /**
     * Shared singletons: SUCCESS has code 0, FAIL has code -1, and both have an empty msg.
     */
    public static final Result FAIL = new Result(-1, "");

    public final int code;

    public final String msg;

    /**
     * 结果
     */
    private Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * 失败
     *
     * @param code 错误码
     * @param msg  错误信息
     * @return 一个失败信息
     */

    public static Result fail(int code, String msg) {
        return new Result(code, msg);
    }

    /**
     * Builds the same object as fail(); success depends only on the code passed, so success(5,
     * ...) still reports failure.
     */
    public static Result success(int code, String msg) {
        return new Result(code, msg);
    }

    /**
     * 是否结果成功
     *
     * @return true - 成功
     * false - 失败
     */
    public boolean isSuccess() {
        // Only code 0 counts as success.
        return this.code == 0;
    }
}
