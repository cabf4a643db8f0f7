package com.didi.dimina.container.jsengine;

/**
 * Title: JSExceptionCallback.java
 * <p>
 * Description: JSExceptionCallback
 */
public interface JSExceptionCallback {

    /**
     * Receives exceptions raised while running JS code.
     */
    void onJSException(Exception exception);
}
