/*
 * Immutable lock result, built either from a success flag or from a message. A result built from a
 * message always counts as success.
 */
package com.didi.ride.biz.state.result;

public class RideLockResult {

    private final boolean isSuccess;
    private final String getMessage;

    /**
     * The message stays null for results built from a flag.
     */
    private RideLockResult(boolean success) {
        this.isSuccess = success;
        this.getMessage = null;
    }

    /**
     * Sets success to true whatever the message says.
     */
    private RideLockResult(String message) {
        this.isSuccess = true;
        this.getMessage = message;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return getMessage;
    }

    public static RideLockResult ofBoolean(boolean success) {
        return new RideLockResult(success);
    }

    public static RideLockResult ofMessage(String message) {
        return new RideLockResult(message);
    }

}
