// Replacement: the other spelling under which some callers use JSValue of Hummer's JS engine.
package com.didi.hummer.core.engine;

/**
 * Twin of {@link JSValue}.
 */
public interface JsValue extends JSValue {

    /**
     * The number property key of this object.
     */
    long getLong(String key);

    /**
     * Keeps this value alive in the engine after the call that handed it over has returned.
     */
    void protect();
}
