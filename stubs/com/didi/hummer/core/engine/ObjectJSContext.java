// Stand-in for a script context of Hummer's JS engine (a host, see the README; no served engine
// runs its scripts): the global object keeps what native code registers, and a script handed to
// evaluateJavaScript is logged and not run, so it gives back no value.
package com.didi.hummer.core.engine;

import com.didi.hummer.core.common.logger.JSLogger;

public class ObjectJSContext extends ObjectJSValue implements JSContext {

    @Override
    public Object evaluateJavaScript(String script, String scriptId) {
        JSLogger.debug("no JS engine in this build; not run: " + scriptId + " (" + (script == null ? 0 : script.length()) + " chars)");
        return null;
    }
}
