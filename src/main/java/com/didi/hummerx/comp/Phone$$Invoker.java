/*
 * Routes a script call on Phone to HMXPhone.call on an instance built from the Android context. It
 * passes the number and a callback and returns null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Hummer通知Comp注册Functor的类
 * 注意：该类为通过APT自动生成，请勿进行修改
 *
 */
public class Phone$$Invoker extends BaseInvoker<HMXPhone> {

    @Override
    public String getName() {
        return "Phone";
    }

    @Override
    protected HMXPhone createInstance(JSValue value, Object[] args) {
        return new HMXPhone(mHummerContext.getContext());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object invoke(HMXPhone instance, String methodName, Object[] params) {
        Object object = null;
        switch (methodName) {
            case "call":
                // The number is converted with String.valueOf, so a numeric argument still reaches
                // call as text. A missing argument becomes null, and the callback likewise.
                String phoneNumberMetod_1 = (params.length > 0 && params[0] != null) ?
                        String.valueOf(params[0]) :
                        null;
                JSCallback callbackMetod_2 = (params.length > 1 && params[1] != null) ? (JSCallback) params[1] : null;
                instance.call(phoneNumberMetod_1, callbackMetod_2);
                break;
        }
        return object;
    }

}
