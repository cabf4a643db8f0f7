package com.didi.dimina.container.jsengine;

/**
 * Jsengine CrashCallback
 *
 * @Description: JSENGINE Crash callback
 */
public interface JSEngineFatalCallback {

    /**
     * Receives the error text when the engine reports a fatal failure.
     */
    void callback(String error);


}
