// Replacement: the other spelling under which some callers use JSValue of Hummer's JS engine.
package com.didi.hummer.core.engine;

/**
 * Twin of {@link JSValue}.
 */
public interface JsValue extends JSValue {
}
