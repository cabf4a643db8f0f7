/*
 * Routes Hummer's calls on the UPLoadScript JS object to the static UPLoadScript.loadScript,
 * creating a stateless instance for each JS construction.
 */
package com.didi.pay.web;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Creates UPLoadScript instances and dispatches JS method calls to it.
 */
public class UPLoadScriptComponent extends BaseInvoker {
    @Override
    public String getName() {
        return "UPLoadScript";
    }

    @Override
    protected Object invoke(Object thisObj, String method, Object[] args) {
        return invoke((UPLoadScript) thisObj, method, args);
    }

    protected UPLoadScript createInstance(JSValue context, Object[] args) {
        return new UPLoadScript();
    }

    protected Object invoke(UPLoadScript object, String method, Object[] args) {
        switch (method) {
            case "loadScript":
                // The first argument is turned into text with String.valueOf, so a number becomes
                // its decimal string. A missing or null argument passes null, which loadScript
                // ignores.
                String htmlCode = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                UPLoadScript.loadScript(htmlCode);
                break;
            default:
                break;
        }
        return null;
    }
}
