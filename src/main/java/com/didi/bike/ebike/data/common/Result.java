/*
 * Immutable code-and-message outcome in which code 0 means success. SUCCESS and FAIL are shared
 * instances, and the private constructor leaves fail() and success() as the only way to build
 * others.
 */
package com.didi.bike.ebike.data.common;

public class Result {

    public static final int ERROR_NEED_VOICE_CODE = 1002;
    public static final int ERROR_NEED_IMAGE_CODE = 1003;

    public static final Result SUCCESS = new Result(0, "");
    public static final Result FAIL = new Result(-1, "");

    public final int code;
    public final String msg;

    private Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static Result fail(int code, String msg) {
        return new Result(code, msg);
    }

    /**
     * isSuccess() looks only at the code, so success(5, "") reports false and fail(0, "") reports
     * true.
     */
    public static Result success(int code, String msg) {
        return new Result(code, msg);
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
