/*
 * Result wrapper that holds a code, a message and optional data. A code of 0 means success. It is
 * built only through the two static factories, so code and message are fixed while data stays
 * assignable.
 */
package com.didi.ride.biz.data.result;

public class Result2<T> {
    public final int code;
    public final String message;
    public T data;

    /**
     * Private, so callers must pick success or failure and can't build an instance with an
     * arbitrary mix.
     */
    private Result2(int code,String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Depends only on the code. A failure made with code 0 would also count as success.
     */
    public boolean isSuccess() {
        return this.code == 0;
    }

    /**
     * Leaves data null. The type parameter is inferred from the assignment target.
     */
    public static <T> Result2<T> failure(int code,String message) {
        return new Result2<>(code,message);
    }

    /**
     * Uses code 0 with an empty message. data may be null, and the result still reports success.
     */
    public static <T> Result2<T> success(T data) {
        Result2<T> result=new Result2<>(0,"");
        result.data=data;
        return result;
    }
}
