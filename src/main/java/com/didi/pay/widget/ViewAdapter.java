/*
 * Turns script calls on a View into native calls: createInstance builds the View from an optional
 * node id string, and invoke casts the target to this package's View and passes it to
 * invokeMethod, which switches on the method name and converts each raw argument to the type that
 * View method takes. Apart from getElementById, every case, and any unrecognised name, returns
 * null.
 */
package com.didi.pay.widget;

import com.didi.hummer.core.engine.a_2;
import com.didi.hummer.render.component.view.d;

/**
 * Maps the JS "View" type to this package's View; children are passed as ref ids and looked up
 * through mInstanceManager.
 */
public class ViewAdapter extends com.didi.hummer.render.component.view.BaseInvoker {
    @Override
    public String getName() {
        return "View";
    }

    @Override
    protected Object invoke(Object instance, String methodName, Object[] args) {
        return invokeMethod((View) instance, methodName, args);
    }

    @Override
    protected Object createInstance(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        return createView(jsContext, args);
    }

    protected View createView(com.didi.hummer.core.engine.JSValue jsContext, Object[] args) {
        // String.valueOf accepts any non-null argument, so a number 12 gives the id "12"; no
        // argument gives null.
        String nodeId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new View(mHummerContext, jsContext, nodeId);
    }

    protected Object invokeMethod(View instance, String method, Object[] args) {
        switch (method) {
            case "appendChild": {
                // The id arrives as a script number and is narrowed with longValue, so 5.0 becomes
                // 5; missing or null ids become 0 before the lookup.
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
                // Both children are resolved before insertBefore runs: the new child from the
                // first argument and the reference child from the second, each falling back to id
                // 0.
                long newChildRefId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                d newChild = (d) mInstanceManager.get(newChildRefId);
                long refChildRefId = args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0;
                d refChild = (d) mInstanceManager.get(refChildRefId);
                instance.insertBefore(newChild, refChild);
                break;
            }
            case "replaceChild": {
                // replaceChild takes the new child first and the one it replaces second, in
                // argument order.
                long newChildRefId = args.length > 0 && args[0] != null ? ((Number) args[0]).longValue() : 0;
                d newChild = (d) mInstanceManager.get(newChildRefId);
                long oldChildRefId = args.length > 1 && args[1] != null ? ((Number) args[1]).longValue() : 0;
                d oldChild = (d) mInstanceManager.get(oldChildRefId);
                instance.replaceChild(newChild, oldChild);
                break;
            }
            case "getElementById": {
                String id = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                d element = instance.getElementById(id);
                // Calls getJSValue on the result; an id that matches no element returns null.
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
                // Read as a float, 0 when absent; View.setZPosition does nothing with it below
                // Lollipop.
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
                // The type is read as an int, 0 when absent, but View.endAnimation only calls the
                // second argument's call() when it is non-null.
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
