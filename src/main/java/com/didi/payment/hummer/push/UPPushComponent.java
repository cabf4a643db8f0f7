/*
 * Each script object gets its own UPPush built from the hummer context. Calls arrive as a method
 * name plus a raw Object array, and every argument is checked for length and null before use, so a
 * missing argument becomes null instead of throwing.
 */
package com.didi.payment.hummer.push;

import com.didi.hummer.core.engine.a_2;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Bridges script calls to UPPush: createInstance creates the instance, invoke routes method calls by name.
 */
public class UPPushComponent extends BaseInvoker{
    @Override
    protected Object invoke(Object e, String method, Object[] args) {
        return dispatch((UPPush) e, method, args);
    }

    @Override
    protected Object createInstance(JSValue engine, Object[] args) {
        return createPush(engine, args);
    }

    protected UPPush createPush(JSValue engine, Object[] args) {
        // The instance is built from the hummer context rather than from the engine argument.
        return new UPPush(mHummerContext.getContext());
    }

    /**
     * All three known methods, and any unknown name that matches no case, end at the final return,
     * so the script always gets null back. A missing or null first argument is passed on as null.
     */
    protected Object dispatch(UPPush push, String method, Object[] args) {
        switch (method) {
            case "startListen":
                a_2 jsCallback = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        jsCallback = (a_2) args[0];
                    }
                }
                push.startListen(jsCallback);
                break;
            case "stopListen":
                push.stopListen();
                break;
            case "setTopic":
                String topic = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        // String.valueOf turns a non-string argument into text, so a number 5
                        // becomes "5" instead of failing a cast.
                        topic = String.valueOf(args[0]);
                    }
                }
                push.setTopic(topic);
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "UPPush";
    }
}
