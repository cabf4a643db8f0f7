// Replacement for the value API of Hummer's JS engine: a script object as native code sees it.
// The engine behind it is a host (see the README); only the members that the callers use.
package com.didi.hummer.core.engine;

public interface JSValue {

    /**
     * Calls the function named funcName on this object with args, and gives back its result.
     */
    Object callFunction(String funcName, Object... args);

    /**
     * The property key of this object, as a script value.
     */
    JSValue getJSValue(String key);

    /**
     * Sets the property key of this object to value (a number, text, map, list or callback).
     */
    void set(String key, Object value);

    /**
     * This value read as JSON into an object of the given class.
     */
    <T> T jsonValueOf(Class<T> clazz);
}
