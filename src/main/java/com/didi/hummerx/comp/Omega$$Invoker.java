/*
 * Forwards script tracking calls to static HMXOmega methods. trackEvent takes an event name and a
 * parameter map, while trackError takes five strings plus a map. Both return null.
 */
package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

/**
 * Hummer通知Comp注册Functor的类
 * 注意：该类为通过APT自动生成，请勿进行修改
 *
 */
public class Omega$$Invoker extends BaseInvoker<HMXOmega> {

    @Override
    public String getName() {
        return "Omega";
    }

    @Override
    protected HMXOmega createInstance(JSValue value, Object[] args) {
        return new HMXOmega();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object invoke(HMXOmega instance, String methodName, Object[] params) {
        Object object = null;
        switch (methodName) {
            case "trackEvent":
                String eventNameMetod_1 = (params.length > 0 && params[0] != null) ?
                        String.valueOf(params[0]) :
                        null;
                // The map arrives as a JSON object string and is parsed into a String-keyed map. A
                // non-string argument fails the cast, and a missing one passes null.
                java.util.Map<String, Object> paramsMetod_2 = (params.length > 1 && params[1] != null) ?
                        (java.util.Map<String, Object>) HMGsonUtil.fromJson((String)params[1],
                                new TypeToken<java.util.Map<String, Object>>(){}.getType()) :
                        null;
                HMXOmega.trackEvent(eventNameMetod_1, paramsMetod_2);
                break;
            case "trackError":
                // The five text arguments sit at indexes 0 to 4. Each missing or null one becomes
                // null; the others are converted with String.valueOf.
                String errorEventNameMetod_1 = (params.length > 0 && params[0] != null) ?
                        String.valueOf(params[0]) :
                        null;
                String typeMetod_1 = (params.length > 1 && params[1] != null) ?
                        String.valueOf(params[1]) :
                        null;
                String subTypeMetod_1 = (params.length > 2 && params[2] != null) ?
                        String.valueOf(params[2]) :
                        null;
                String tipsMetod_1 = (params.length > 3 && params[3] != null) ?
                        String.valueOf(params[3]) :
                        null;
                String tipsEnMetod_1 = (params.length > 4 && params[4] != null) ?
                        String.valueOf(params[4]) :
                        null;
                // The parameter map is the sixth argument, at index 5, and is decoded like
                // trackEvent's map.
                java.util.Map<String, Object> paramsMetod_3 = (params.length > 5 && params[5] != null) ?
                        (java.util.Map<String, Object>) HMGsonUtil.fromJson((String)params[5],
                                new TypeToken<java.util.Map<String, Object>>(){}.getType()) :
                        null;
                HMXOmega.trackError(errorEventNameMetod_1, typeMetod_1, subTypeMetod_1, tipsMetod_1, tipsEnMetod_1, paramsMetod_3);
                break;
        }
        return object;
    }

}
