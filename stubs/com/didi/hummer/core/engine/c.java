// Replacement: the obfuscated name under which some callers use JSValue of Hummer's JS engine.
package com.didi.hummer.core.engine;

/**
 * Obfuscated twin of {@link JSValue}.
 */
public interface c extends JSValue {
}
