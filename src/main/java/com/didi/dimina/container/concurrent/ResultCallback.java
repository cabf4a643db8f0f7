package com.didi.dimina.container.concurrent;

/**
 * Told the result of a piece of the container's work once it is done.
 */
public interface ResultCallback {

    void callback(Object result);
}
