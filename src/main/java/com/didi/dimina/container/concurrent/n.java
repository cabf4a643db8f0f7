package com.didi.dimina.container.concurrent;

/**
 * Told a typed result of a piece of the container's work (obfuscated name); the untyped form is
 * {@link ResultCallback}.
 */
public interface n<T> {

    void callback(T result);
}
