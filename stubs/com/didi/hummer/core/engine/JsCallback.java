// Replacement: the other spelling under which some callers use JSCallback of Hummer's JS engine.
package com.didi.hummer.core.engine;

/**
 * Twin of {@link JSCallback}.
 */
public interface JsCallback extends JSCallback {
}
