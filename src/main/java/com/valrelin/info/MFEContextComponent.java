/*
 * Adapts MFEContext to BaseInvoker: createInstance builds a fresh MFEContext, and invoke casts the
 * node back to MFEContext and dispatches on the method name string.
 */
package com.valrelin.info;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Bridges script calls to MFEContext; the name returned by getName() is the one scripts use to reach it.
 */
public class MFEContextComponent extends BaseInvoker {
    @Override
    protected Object invoke(Object node, String method, Object[] params) {
        return invokeMethod((MFEContext) node, method, params);
    }

    @Override
    protected Object createInstance(JSValue jsContext, Object[] params) {
        return createContext(jsContext, params);
    }

    /**
     * Protected, so a subclass can return a different MFEContext; jsContext and params are not
     * used here.
     */
    protected MFEContext createContext(JSValue jsContext, Object[] params) {
        return new MFEContext();
    }

    /**
     * Every target is static, so the context instance is never read; names must match exactly, and
     * any other name returns null.
     */
    protected Object invokeMethod(MFEContext context, String method, Object[] params) {
        switch (method) {
            case "deviceInfo":
                return MFEContext.deviceInfo();
            case "userInfo":
                return MFEContext.userInfo();
            case "appInfo":
                return MFEContext.appInfo();
            case "location":
                return MFEContext.location();
        }
        return null;
    }

    @Override
    public String getName() {
        return "MFEContext";
    }
}
