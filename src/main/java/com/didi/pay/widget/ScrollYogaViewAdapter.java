/*
 * Exposes a ScrollYogaView to script: createInstance builds one from an optional node id string,
 * and invoke casts the target and passes it to invokeMethod, which switches on the method name.
 * Child operations convert numeric arguments to long ids before resolving them, getElementById is
 * the only case that returns a value, and every other case, including unknown names, returns null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.a_2;
import com.didi.hummer.render.component.view.d;

/**
 * Maps the JS "ScrollYogaView" type; children arrive as numeric ref ids that are looked up through
 * mInstanceManager.
 */
public class ScrollYogaViewAdapter extends com.didi.hummer.render.component.view.BaseInvoker {
    @Override
    public String getName() {
        return "ScrollYogaView";
    }

    @Override
    protected Object invoke(Object instance, String methodName, Object[] args) {
        return invokeMethod((ScrollYogaView) instance, methodName, args);
    }

    @Override
    protected Object createInstance(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        return createScrollYogaView(jsContext, args);
    }

    protected ScrollYogaView createScrollYogaView(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        String nodeId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new ScrollYogaView(mHummerContext, jsContext, nodeId);
    }

    protected Object invokeMethod(ScrollYogaView instance, String method, Object[] args) {
        switch (method) {
            case "appendChild": {
                // A missing or null id falls back to 0, so the lookup is made with id 0, and
                // whatever mInstanceManager returns for it is cast to d.
                long childRefId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                instance.appendChild((d) mInstanceManager.get(childRefId));
                break;
            }
            case "removeChild": {
                long childRefId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                instance.removeChild((d) mInstanceManager.get(childRefId));
                break;
            }
            case "insertBefore": {
                // Both ids are resolved before the call, the new child from the first argument and
                // the reference child from the second, so insertBefore gets the pair in that
                // order.
                long newChildRefId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                d newChild = (d) mInstanceManager.get(newChildRefId);
                long refChildRefId = args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0;
                d refChild = (d) mInstanceManager.get(refChildRefId);
                instance.insertBefore(newChild, refChild);
                break;
            }
            case "replaceChild": {
                // Argument order is new child first and old child second, matching replaceChild's
                // parameter order.
                long newChildRefId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                d newChild = (d) mInstanceManager.get(newChildRefId);
                long oldChildRefId = args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0;
                d oldChild = (d) mInstanceManager.get(oldChildRefId);
                instance.replaceChild(newChild, oldChild);
                break;
            }
            // The id is matched as text; with no argument a null id is passed to getElementById.
            case "getElementById": {
                String id = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                d element = instance.getElementById(id);
                // If no element has that id, null is returned to the script.
                return element != null ? element.getJSValue() : null;
            }
            case "empty": {
                instance.empty();
                break;
            }
            case "layout": {
                instance.layout();
                break;
            }
            case "setZPosition": {
                // Numeric script values arrive as Number, so 1.5 becomes 1.5f; a missing value
                // sets z to 0.
                float z = args.length > 0 && args[0] != null ? ((Number) args[0]).floatValue() : 0;
                instance.setZPosition(z);
                break;
            }
            case "addClick": {
                a_2 handler = args.length > 0 && args[0] != null ? (a_2) args[0] : null;
                instance.addClick(handler);
                break;
            }
            case "beginAnimation": {
                instance.beginAnimation();
                break;
            }
            case "endAnimation": {
                // Here the animation type is read as an int, 0 when absent, and the optional
                // second argument is passed as null when missing.
                int animType = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                a_2 cb = args.length > 1 && args[1] != null ? (a_2) args[1] : null;
                instance.endAnimation(animType, cb);
                break;
            }
            case "removeAll": {
                instance.removeAll();
                break;
            }
        }
        return null;
    }
}
