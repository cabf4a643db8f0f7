// Replacement: the obfuscated name under which some callers use ExceptionCallback of Hummer.
package com.didi.hummer.core.exception;

/**
 * Obfuscated twin of {@link ExceptionCallback}.
 */
public interface a extends ExceptionCallback {
}
