// Replacement: the older package under which some callers use Hummer's JSLogger.
package com.didi.hummer.tools;

/**
 * Twin of {@link com.didi.hummer.core.common.logger.JSLogger}; its Logger is the same type.
 */
public class JSLogger extends com.didi.hummer.core.common.logger.JSLogger {
}
