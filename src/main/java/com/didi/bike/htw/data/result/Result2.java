/*
 * Immutable code-and-message result in which code 0 means success.
 */
package com.didi.bike.htw.data.result;

public class Result2 {
    public static final Result2 SUCCESS = new Result2(0, "");
    public static final Result2 FAILURE = new Result2(-1, "");

    public final int code;

    public final String message;

    private Result2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static Result2 create(int code, String message) {
        return new Result2(code, message);
    }


    /**
     * Builds exactly as create does; the name does not force a non-zero code.
     */
    public static Result2 createError(int code, String message) {
        return new Result2(code, message);
    }

    /**
     * Checks only the code, so create(0, "x") also counts as success.
     */
    public boolean isSuccess() {
        return this.code == 0;
    }



}
