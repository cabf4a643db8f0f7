/*
 * Describes a toast to show as a ToastHandler type plus either a message string or a resource id.
 * The six static factories are the only way to build one, and they pair each of COMPLETE, INFO and
 * ERROR with either form.
 */
package com.didi.ride.biz.model.toast;

import com.didi.onecar.base.ToastHandler;

public class RideToast {
    private final ToastHandler.ToastType mToastType;
    /**
     * Each instance sets only one of these two fields. The other keeps its default, null for the
     * message or 0 for the id, so a reader can tell which form was supplied.
     */
    private String mMessage;
    private int mResId;

    private RideToast(ToastHandler.ToastType type, String message) {
        mToastType = type;
        mMessage = message;
    }

    private RideToast(ToastHandler.ToastType type, int resId) {
        mToastType = type;
        mResId = resId;
    }

    public ToastHandler.ToastType getToastType() {
        return mToastType;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getResId() {
        return mResId;
    }

    public static RideToast createCompleteToast(String message) {
        return new RideToast(ToastHandler.ToastType.COMPLETE, message);
    }

    public static RideToast createCompleteToast(int resId) {
        return new RideToast(ToastHandler.ToastType.COMPLETE, resId);
    }

    public static RideToast createInfoToast(String message) {
        return new RideToast(ToastHandler.ToastType.INFO, message);
    }

    public static RideToast createInfoToast(int resId) {
        return new RideToast(ToastHandler.ToastType.INFO, resId);
    }

    public static RideToast createErrorToast(String message) {
        return new RideToast(ToastHandler.ToastType.ERROR, message);
    }

    public static RideToast createErrorToast(int resId) {
        return new RideToast(ToastHandler.ToastType.ERROR, resId);
    }
}
