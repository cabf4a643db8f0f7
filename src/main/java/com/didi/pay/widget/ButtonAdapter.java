/*
 * Bridges script calls to a Button: createInstance builds one from an optional first argument, and
 * invoke casts the target to Button and hands it to invokeMethod, which switches on the method
 * name, converts the raw argument array into typed values and calls the matching Button method.
 * JSON-string arguments are parsed into maps, absent or null arguments become null, and every call
 * returns null to the script.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.a_2;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ButtonAdapter extends com.didi.hummer.render.component.view.BaseInvoker {
    @Override
    public String getName() {
        return "Button";
    }

    @Override
    protected Object invoke(Object instance, String methodName, Object[] args) {
        return invokeMethod((Button) instance, methodName, args);
    }

    @Override
    protected Object createInstance(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        return createButton(jsContext, args);
    }


    /**
     * A non-null first argument is turned into text with String.valueOf, so a number 3 becomes
     * "3"; with no argument the Button gets a null type.
     */
    protected Button createButton(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        String type = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new Button(mHummerContext, jsContext, type);
    }

    /**
     * Method names that match no case fall out of the switch and are ignored, returning null like
     * the handled ones.
     */
    protected Object invokeMethod(Button instance, String method, Object[] args) {
        switch (method) {
            case "setDisabled": {
                // args[0] must be a JSON object string; it is parsed into a Map<String, Object>,
                // and the String cast fails for any other non-null type.
                Map json = args.length > 0 && args[0] != null ? (Map) com.didi.hummer.core.util.HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
                instance.setDisabled(json);
                break;
            }
            case "setPressed": {
                Map json = args.length > 0 && args[0] != null ? (Map) com.didi.hummer.core.util.HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
                instance.setPressed(json);
                break;
            }
            case "addClick": {
                a_2 handler = args.length > 0 && args[0] != null ? (a_2) args[0] : null;
                instance.addClick(handler);
                break;
            }
            case "endAnimation": {
                com.didi.hummer.core.engine.JSValue animType = args.length > 0 && args[0] != null ? (com.didi.hummer.core.engine.JSValue) args[0] : null;
                // The second argument is optional; endAnimation receives null for it when the
                // script passes only one.
                a_2 call = args.length > 1 && args[1] != null ? (a_2) args[1] : null;
                instance.endAnimation(animType, call);
                break;
            }
            case "beginAnimation": {
                instance.beginAnimation();
                break;
            }
            case "setText": {
                String text = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.setText(text);
                break;
            }

        }
        return null;
    }
}
