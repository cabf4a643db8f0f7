/*
 * Binds a security-keyboard view to Hummer scripts under the name DDPSecurityKeyBoard.
 * createInstance builds the view with an optional id, and invoke reads positional script arguments
 * for each method name before passing them to the view. Only getCompleteResult returns a value to
 * the script; every other call, including an unknown name, yields null.
 */
package com.didi.didipay.hummer.view;

import com.didi.hummer.core.engine.a_2;
import com.didi.hummer.render.component.view.BaseInvoker;

public class DidiPaySecurityKeyBoardComponent extends BaseInvoker<DidiPayHummerSecurityKeyBoardView> {

    @Override
    public String getName() {
        return "DDPSecurityKeyBoard";
    }

    @Override
    protected DidiPayHummerSecurityKeyBoardView createInstance(com.didi.hummer.core.engine.JSValue jsCore, Object[] args) {
        String viewId = null;
        if (args.length > 0 && args[0] != null) {
            viewId = String.valueOf(args[0]);
        }
        return new DidiPayHummerSecurityKeyBoardView(mHummerContext, jsCore, viewId);
    }

    @Override
    protected Object invoke(DidiPayHummerSecurityKeyBoardView view, String method, Object[] args) {
        switch (method) {
            case "setCallback":
                // Each of the four callbacks comes from its own position: load end, load error,
                // edit change, then message. An absent or null slot stays null, so a script that
                // passes two arguments sets only the first two.
                a_2 jsLoadEndCallback = null;
                if (args.length > 0 && args[0] != null) {
                    jsLoadEndCallback = (a_2) args[0];
                }
                a_2 jsLoadErrorCallback = null;
                if (args.length > 1 && args[1] != null) {
                    jsLoadErrorCallback = (a_2) args[1];
                }
                a_2 jsEditChangeCallback = null;
                if (args.length > 2 && args[2] != null) {
                    jsEditChangeCallback = (a_2) args[2];
                }
                a_2 jsMessageCallback = null;
                if (args.length > 3 && args[3] != null) {
                    jsMessageCallback = (a_2) args[3];
                }
                view.setCallback(jsLoadEndCallback, jsLoadErrorCallback, jsEditChangeCallback, jsMessageCallback);
                break;
            case "setClientSource":
                String clientSource = null;
                if (args.length > 0 && args[0] != null) {
                    // A non-null argument is turned into a string; with no argument, the view
                    // receives null.
                    clientSource = String.valueOf(args[0]);
                }
                view.setClientSource(clientSource);
                break;
            case "clear":
                view.clear();
                break;
            case "refresh":
                view.refresh();
                break;
            case "getCompleteResult":
                // The view's result goes straight back to the script.
                return view.getCompleteResult();
            default:
                break;
        }

        return null;
    }
}
