package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.a_2;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * The native side of the pay pages' script class "Text", which HummerRegister$$pay registers:
 * makes the component and runs the methods the script calls on it; other names are ignored and
 * every call gives null back.
 */
public class Text$$Invoker extends BaseInvoker<Text> {

    @Override
    public String getName() {
        return "Text";
    }

    @Override
    protected Text createInstance(JSValue jsThis, Object[] args) {
        return new Text(mHummerContext, jsThis, string(args, 0));
    }

    @Override
    protected Object invoke(Text instance, String method, Object[] args) {
        switch (method) {
            case "addClick":
                instance.addClick(callback(args, 0));
                break;
            default:
                break;
        }
        return null;
    }

    private static String string(Object[] args, int i) {
        return args.length > i && args[i] != null ? String.valueOf(args[i]) : null;
    }

    private static a_2 callback(Object[] args, int i) {
        return args.length > i && args[i] instanceof a_2 ? (a_2) args[i] : null;
    }
}
