// Stand-in: the obfuscated name under which some callers use Hummer's trace reporter.
package com.didi.hummer.trace;

/**
 * Obfuscated twin of {@link TraceImpl}.
 */
public class a extends TraceImpl {

    public a(String appId, String version) {
        super(appId, version);
    }
}
