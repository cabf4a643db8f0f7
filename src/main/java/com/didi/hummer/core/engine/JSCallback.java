package com.didi.hummer.core.engine;

/**
 * A script function that native code may call back; the JS engine implements it.
 */
public interface JSCallback {

    Object call(Object... params);

    default Object a(Object... params) {
        return call(params);
    }
}
