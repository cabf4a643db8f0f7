// Replacement: the obfuscated name under which some callers use JSLogger.Logger of Hummer.
package com.didi.hummer.f.b;

import com.didi.hummer.core.common.logger.JSLogger;

/**
 * Obfuscated twin of {@link JSLogger.Logger}; log is what an implementation writes, so that a
 * lambda can stand for it.
 */
public interface a extends JSLogger.Logger {

    @Override
    void log(int priority, String message);
}
