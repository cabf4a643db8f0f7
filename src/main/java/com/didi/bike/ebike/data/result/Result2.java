/*
 * Immutable outcome of a code and a message, where only code 0 counts as success.
 */
package com.didi.bike.ebike.data.result;

public class Result2 {

    public final int code;
    public final String message;

    public static final Result2 SUCCESS = new Result2(0, "");
    public static final Result2 FAILURE = new Result2(-1, "");

    private Result2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Always allocates a new object: of(0, "x") succeeds but is not SUCCESS, so test with
     * isSuccess, not ==.
     */
    public static Result2 of(int code, String message) {
        return new Result2(code, message);
    }

    public boolean isSuccess() {
        return this.code == 0;
    }
}
