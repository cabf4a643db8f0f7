/*
 * Exposes a UPLoadingView to script: createInstance wraps an optional first argument as its node
 * id string, and invokeMethod forwards start and stop by name, ignoring other names and always
 * returning null.
 */
package com.didi.pay.widget;

public class UPLoadingViewAdapter extends com.didi.hummer.render.component.view.BaseInvoker {
    @Override
    public String getName() {
        return "UPLoadingView";
    }

    @Override
    protected Object invoke(Object instance, String methodName, Object[] args) {
        return invokeMethod((UPLoadingView) instance, methodName, args);
    }

    @Override
    protected Object createInstance(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        return createLoadingView(jsContext, args);
    }

    protected UPLoadingView createLoadingView(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        // String.valueOf turns a non-null argument of any type into text, so a number 7 becomes
        // "7".
        String nodeId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new UPLoadingView(mHummerContext, jsContext, nodeId);
    }

    protected Object invokeMethod(UPLoadingView instance, String method, Object[] args) {
        switch (method) {
            case "start": {
                instance.start();
                break;
            }
            case "stop": {
                instance.stop();
                break;
            }

        }
        return null;
    }
}
