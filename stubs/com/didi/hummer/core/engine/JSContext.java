// Replacement for the context API of Hummer's JS engine: the global object of one script context.
// The engine behind it is a host (see the README); only the members that the callers use.
package com.didi.hummer.core.engine;

public interface JSContext extends JSValue {

    /**
     * Runs script in this context; scriptId names it in the engine's errors. Gives back the value
     * of its last statement.
     */
    Object evaluateJavaScript(String script, String scriptId);
}
