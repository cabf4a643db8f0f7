/*
 * Immutable-type toast payload pairing an INFO, COMPLETE or ERROR type with either a text message
 * or an int code. Factories come in pairs for each type, one per payload kind.
 */
package com.didi.ride.biz.state.toast;

import com.didi.onecar.base.ToastHandler;

public class RideToastMessage {

    private final ToastHandler.ToastType type;
    /**
     * Null when the toast was built from a code.
     */
    private String message;
    /**
     * Left at 0 when the toast was built from a message, so 0 cannot tell a missing code from a
     * real code 0.
     */
    private int code;

    private RideToastMessage(ToastHandler.ToastType type, String message) {
        this.type = type;
        this.message = message;
    }

    private RideToastMessage(ToastHandler.ToastType type, int code) {
        this.type = type;
        this.code = code;
    }

    public ToastHandler.ToastType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Creates an INFO toast that carries a code and has a null message.
     */
    public static RideToastMessage ofInfoCode(int code) {
        return new RideToastMessage(ToastHandler.ToastType.INFO, code);
    }

    public static RideToastMessage ofInfo(String message) {
        return new RideToastMessage(ToastHandler.ToastType.INFO, message);
    }

    public static RideToastMessage ofComplete(String message) {
        return new RideToastMessage(ToastHandler.ToastType.COMPLETE, message);
    }

    public static RideToastMessage ofCompleteCode(int code) {
        return new RideToastMessage(ToastHandler.ToastType.COMPLETE, code);
    }

    public static RideToastMessage ofError(String message) {
        return new RideToastMessage(ToastHandler.ToastType.ERROR, message);
    }

    public static RideToastMessage ofErrorCode(int code) {
        return new RideToastMessage(ToastHandler.ToastType.ERROR, code);
    }

}
