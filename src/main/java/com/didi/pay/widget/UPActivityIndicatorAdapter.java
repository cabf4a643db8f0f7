/*
 * Exposes a UPActivityIndicator to script, building it from two optional numeric constructor
 * arguments and routing startAnimating and stopAnimating calls by name; every call returns null.
 */
package com.didi.pay.widget;

public class UPActivityIndicatorAdapter extends com.didi.hummer.render.component.view.BaseInvoker {
    @Override
    public String getName() {
        return "UPActivityIndicator";
    }

    @Override
    protected Object invoke(Object instance, String methodName, Object[] args) {
        return invokeMethod((UPActivityIndicator) instance, methodName, args);
    }

    @Override
    protected Object createInstance(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        return createActivityIndicator(jsContext, args);
    }

    protected UPActivityIndicator createActivityIndicator(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        // The first argument becomes an int and the second a float, each 0 when missing or null;
        // for example (2, 1.5) yields 2 and 1.5f, and a non-Number value fails the cast.
        int value = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
        float value2 = args.length > 1 && args[1] != null ? ((Number) args[1]).floatValue() : 0;
        return new UPActivityIndicator(mHummerContext, jsContext, value, value2);
    }

    protected Object invokeMethod(UPActivityIndicator instance, String method, Object[] args) {
        switch (method) {
            case "startAnimating": {
                instance.startAnimating();
                break;
            }
            case "stopAnimating": {
                instance.stopAnimating();
                break;
            }

        }
        return null;
    }
}
