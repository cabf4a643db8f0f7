// Replacement for the native-function API of Hummer's JS engine: native code that a script calls
// under a registered name.
package com.didi.hummer.core.engine.base;

public interface ICallback {

    /**
     * Runs with the script's arguments; the result goes back to the script. Callers implement it
     * under this name (or as a lambda or method reference); the obfuscated a hands on to it.
     */
    Object call(Object... params);

    default Object a(Object... params) {
        return call(params);
    }
}
