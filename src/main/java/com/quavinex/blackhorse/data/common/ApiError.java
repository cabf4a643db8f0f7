package com.quavinex.blackhorse.data.common;

/**
 * The outcome of a request as the view models post it: code 0 is success, any other code is the
 * server's error code with its message; data optionally carries the payload.
 */
public class ApiError<T> {

    public static final int CODE_SUCCESS = 0;

    @SuppressWarnings("rawtypes")
    public static final ApiError SUCCESS = new ApiError(CODE_SUCCESS, null);

    public final int code;
    public final String message;
    public T data;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static <T> ApiError<T> create(int code, String message) {
        return new ApiError<>(code, message);
    }

    public static <T> ApiError<T> error(int code, String message) {
        return new ApiError<>(code, message);
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
