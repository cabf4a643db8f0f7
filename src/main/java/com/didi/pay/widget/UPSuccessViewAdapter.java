/*
 * Exposes a UPSuccessView to script: createInstance turns an optional first argument into a node
 * id string, and invokeMethod forwards only the animate call, ignoring other method names and
 * returning null.
 */
package com.didi.pay.widget;

public class UPSuccessViewAdapter extends com.didi.hummer.render.component.view.BaseInvoker {
    @Override
    public String getName() {
        return "UPSuccessView";
    }

    @Override
    protected Object invoke(Object instance, String methodName, Object[] args) {
        return invokeMethod((UPSuccessView) instance, methodName, args);
    }

    @Override
    protected Object createInstance(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        return createSuccessView(jsContext, args);
    }

    protected UPSuccessView createSuccessView(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        // A missing or null first argument leaves the node id null.
        String nodeId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new UPSuccessView(mHummerContext, jsContext, nodeId);
    }

    protected Object invokeMethod(UPSuccessView instance, String method, Object[] args) {
        switch (method) {
            case "animate": {
                instance.animate();
                break;
            }

        }
        return null;
    }
}
