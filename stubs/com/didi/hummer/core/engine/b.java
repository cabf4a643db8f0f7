// Replacement: the obfuscated name under which some callers use JSContext of Hummer's JS engine.
package com.didi.hummer.core.engine;

/**
 * Obfuscated twin of {@link JSContext}.
 */
public interface b extends JSContext, c {
}
