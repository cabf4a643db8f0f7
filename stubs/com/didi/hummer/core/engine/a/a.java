// Replacement: the obfuscated name under which some callers use ICallback of Hummer's JS engine.
package com.didi.hummer.core.engine.a;

import com.didi.hummer.core.engine.base.ICallback;

/**
 * Obfuscated twin of {@link ICallback}.
 */
public interface a extends ICallback {
}
