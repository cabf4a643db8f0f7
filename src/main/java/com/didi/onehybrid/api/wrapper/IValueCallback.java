package com.didi.onehybrid.api.wrapper;

/**
 * Engine-independent value callback; getOriginEntity is the engine's own callback object.
 */
public interface IValueCallback<T> {

    Object getOriginEntity();

    void onReceiveValue(T value);
}
