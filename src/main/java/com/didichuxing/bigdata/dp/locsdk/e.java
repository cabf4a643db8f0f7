package com.didichuxing.bigdata.dp.locsdk;

/**
 * {@link DIDILocationListener} as callers built against the obfuscated SDK name it. Builds of the
 * callers name its methods differently, so an implementation overrides one name of each callback:
 * onLocationChanged, a or onSuccess; onLocationError (with an {@link ErrInfo}, a {@link g} or a
 * {@link LocationErrorInfo}), a or onFailed; onStatusUpdate, a, onStatusChanged or onEvent. Each
 * name hands on to the next, and the last does nothing.
 */
public interface e extends DIDILocationListener {

    @Override
    default void onLocationChanged(DIDILocation location) {
        a(location);
    }

    @Override
    default void onLocationError(int errNo, ErrInfo errInfo) {
        onLocationError(errNo, g.from(errInfo));
    }

    default void onLocationError(int errNo, g errInfo) {
        a(errNo, errInfo);
    }

    @Override
    default void onStatusUpdate(String name, int status, String info) {
        a(name, status, info);
    }

    default void a(DIDILocation location) {
        onSuccess(location);
    }

    default void onSuccess(DIDILocation location) {
    }

    default void a(int errNo, g errInfo) {
        onLocationError(errNo, LocationErrorInfo.from(errInfo));
    }

    default void onLocationError(int errNo, LocationErrorInfo errInfo) {
        onFailed(errNo, LocationError.from(errInfo));
    }

    default void onFailed(int errNo, LocationError error) {
    }

    /** Hands on to {@link #onStatusChanged}, for implementations that override that name. */
    default void a(String name, int status, String info) {
        onStatusChanged(name, status, info);
    }

    @Override
    default void onStatusChanged(String name, int status, String info) {
        onEvent(name, status, info);
    }

    default void onEvent(String name, int status, String info) {
    }
}
