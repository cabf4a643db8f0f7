/*
 * Exposes a DidiPayHummerSecurityKeyBoardView as DDPSecurityKeyBoard. Each instance is built from
 * the inherited context, the script object and an optional text argument. invoke forwards five
 * named operations to the instance. Only getCompleteResult returns its result to the script; every
 * other case, and any unknown name, yields null.
 */
package com.didi.didipay.hummer.view;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class DDPSecurityKeyBoard$$Invoker extends BaseInvoker<DidiPayHummerSecurityKeyBoardView> {
    @Override
    public String getName() {
        return "DDPSecurityKeyBoard";
    }

    @Override
    protected DidiPayHummerSecurityKeyBoardView createInstance(JSValue jsThis, Object[] args) {
        String param0 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new DidiPayHummerSecurityKeyBoardView(mHummerContext, jsThis, param0);
    }

    @Override
    protected Object invoke(DidiPayHummerSecurityKeyBoardView instance, String method, Object[] args) {
        switch (method) {
            case "getCompleteResult": {
                // Returns the view's result object directly, without conversion, so the script
                // receives whatever getCompleteResult produces.
                return instance.getCompleteResult();
            }
            case "clear": {
                instance.clear();
                break;
            }
            case "refresh": {
                instance.refresh();
                break;
            }
            case "setClientSource": {
                // A missing or null source is passed as null; anything else becomes its
                // String.valueOf text.
                String param1 = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.setClientSource(param1);
                break;
            }
            case "setCallback": {
                // Callbacks are taken by position, one to four, and each missing or null slot is
                // passed as null. A non-callback value in a slot makes the cast throw
                // ClassCastException.
                JSCallback param1 = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                JSCallback param2 = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                JSCallback param3 = args.length > 2 && args[2] != null ? (JSCallback) args[2] : null;
                JSCallback param4 = args.length > 3 && args[3] != null ? (JSCallback) args[3] : null;
                instance.setCallback(param1, param2, param3, param4);
                break;
            }
        }
        return null;
    }
}
