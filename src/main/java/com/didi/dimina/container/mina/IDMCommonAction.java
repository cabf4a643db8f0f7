package com.didi.dimina.container.mina;

/**
 * A one-value callback through which the container hands a host-made object (such as a map view)
 * back to whoever asked for it.
 */
public interface IDMCommonAction<T> {
    void callback(T t);
}
