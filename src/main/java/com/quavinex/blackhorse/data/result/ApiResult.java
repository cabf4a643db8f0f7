/*
 * Carries a call's code, message and data, with success fixed when the object is built: create
 * takes it from the code, createError and FAILURE always fail, and SUCCESS always succeeds.
 */
package com.quavinex.blackhorse.data.result;

/**
 * 接口调用结果：错误码、提示信息和数据。SUCCESS 与 FAILURE 是共用的实例。
 */
public class ApiResult<T> {

    /**
     * SUCCESS and FAILURE are single shared objects whose code, message and data stay public and
     * writable.
     */
    public static final ApiResult SUCCESS = new ApiResult(0, null, true);

    public static final ApiResult FAILURE = new ApiResult(-1, null, false);

    public int code;

    public String message;

    public T data;

    private final boolean success;

    private ApiResult(int code, String message, boolean success) {
        this.code = code;
        this.message = message;
        this.success = success;
    }

    /**
     * 0 或 200 的结果算成功，其它为失败。
     */
    public static <T> ApiResult<T> create(int code, String message) {
        return new ApiResult<>(code, message, code == 0 || code == 200);
    }

    /**
     * 失败的结果，带错误码和提示。
     */
    public static <T> ApiResult<T> createError(int code, String message) {
        return new ApiResult<>(code, message, false);
    }

    public boolean isSuccess() {
        return success;
    }
}
