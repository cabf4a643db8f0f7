// Replacement: the obfuscated name under which some callers use JSCallback of Hummer's JS engine,
// a script function that is also a script value.
package com.didi.hummer.core.engine;

/**
 * Obfuscated twin of {@link JSCallback}.
 */
public interface a_2 extends JSCallback, JSValue {
}
