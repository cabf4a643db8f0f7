/*
 * Exposes a single script call, cleanAllAppData, which forwards the Android context to a static
 * HMXCleaner method and returns null. Any other method name is ignored.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Hummer通知Comp注册Functor的类
 * 注意：该类为通过APT自动生成，请勿进行修改
 *
 */
public class Cleaner$$Invoker extends BaseInvoker<HMXCleaner> {

    @Override
    public String getName() {
        return "Cleaner";
    }

    @Override
    protected HMXCleaner createInstance(JSValue value, Object[] args) {
        return new HMXCleaner();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object invoke(HMXCleaner instance, String methodName, Object[] params) {
        Object object = null;
        // No arguments are read, so params may be empty.
        switch (methodName) {
            case "cleanAllAppData":
                HMXCleaner.cleanAllAppData(mHummerContext.getContext());
                break;
        }
        return object;
    }

}
