/*
 * Uniform request result: code decides success, msg carries text, and value is a mutable payload
 * that neither factory sets. SUCCESS has code 0 and FAIL code -1.
 */
package com.quavinex.blackhorse.data.common;

/**
 * 请求结果统一封装，请尽量不要修改此对象
 */
public class Result<T> {

    /**
     * 需要语音验证码
     */
    public static final int ERROR_NEED_VOICE_CODE = 1002;

    /**
     * 需要图片验证码
     */
    public static final int ERROR_NEED_IMAGE_CODE = 1003;

    public final int code;
    public final String msg;
    public T value;

    private Result(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static final Result SUCCESS = Result.success(0, "");
    public static final Result FAIL = Result.fail(-1, "");


    public static <T> Result<T> fail(int code, String msg) {
        return new Result<>(code, msg);
    }

    public static <T> Result<T> success(int code, String msg) {
        return new Result<>(code, msg);
    }

    /**
     * Only code is checked, so success(5, "") still reports false.
     */
    public boolean isSuccess() {
        return code == 0;
    }

}
