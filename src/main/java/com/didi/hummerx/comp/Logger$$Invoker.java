/*
 * Forwards script log calls to the static HMXLogger.log with a tag, the message text and a numeric
 * level, and returns null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Hummer通知Comp注册Functor的类
 * 注意：该类为通过APT自动生成，请勿进行修改
 *
 */
public class Logger$$Invoker extends BaseInvoker<HMXLogger> {

    @Override
    public String getName() {
        return "Logger";
    }

    @Override
    protected HMXLogger createInstance(JSValue value, Object[] args) {
        return new HMXLogger();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object invoke(HMXLogger instance, String methodName, Object[] params) {
        Object object = null;
        switch (methodName) {
            case "log":
                // Tag and content become null when missing. Any non-string value is passed in its
                // String.valueOf form.
                String tagMetod_1 = (params.length > 0 && params[0] != null) ?
                        String.valueOf(params[0]) :
                        null;
                String contentMetod_1 = (params.length > 1 && params[1] != null) ?
                        String.valueOf(params[1]) :
                        null;
                // The level defaults to 0 when absent. A fractional level is truncated, so 2.5
                // becomes 2, and a non-number argument fails the cast.
                int levelMetod_1 = 0;
                    if (params.length > 2 && params[2] != null) {
                        Number levelMetod_1Value = (Number) params[2];
                        levelMetod_1 = levelMetod_1Value.intValue();
                }
                HMXLogger.log(tagMetod_1, contentMetod_1, levelMetod_1);
                break;
        }
        return object;
    }

}
