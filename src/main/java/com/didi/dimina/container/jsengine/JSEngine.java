package com.didi.dimina.container.jsengine;

import com.didi.dimina.container.jsengine.method.JSCallback;

/**
 * The script engine a mini program's service layer runs in: native methods are exposed to it by
 * name ({@link com.didi.dimina.container.jsengine.method.Invoke}, {@code Publish}) and scripts are
 * handed to it to run.
 */
public interface JSEngine {

    /**
     * Makes callback callable from scripts as the global function name.
     */
    void registerMethod(String name, JSCallback callback);

    /**
     * Runs script; scriptName names it in error reports.
     */
    void executeScript(String script, String scriptName);

    /**
     * Where errors thrown by scripts are reported.
     */
    void setExceptionCallback(JSExceptionCallback callback);

    /**
     * Frees the engine; it runs nothing afterwards.
     */
    void release();
}
