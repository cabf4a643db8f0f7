/*
 * Maps script calls on the Apollo component to static HMXApollo methods. It converts the loosely
 * typed params array into Java arguments and returns each method's result to the caller of invoke.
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
public class Apollo$$Invoker extends BaseInvoker<HMXApollo> {

    @Override
    public String getName() {
        return "Apollo";
    }

    @Override
    protected HMXApollo createInstance(JSValue value, Object[] args) {
        return new HMXApollo();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object invoke(HMXApollo instance, String methodName, Object[] params) {
        Object object = null;
        switch (methodName) {
            case "readApolloParam":
                // A missing or null argument becomes null rather than throwing. Any other value,
                // such as a number, is passed on in its String.valueOf form.
                String group = (params.length > 0 && params[0] != null) ? String.valueOf(params[0]) : null;
                String key = (params.length > 1 && params[1] != null) ? String.valueOf(params[1]) : null;
                Object defVal = null;
                // A default given as a JSON object or array string, such as {"a":1}, is parsed
                // into a generic object. Any other value, including a plain string or null, is
                // passed on unchanged.
                if (params.length > 2) {
                    defVal = params[2] instanceof String &&
                            (HMGsonUtil.isJsonObject((String)params[2]) || HMGsonUtil.isJsonArray((String)params[2])) ?
                            HMGsonUtil.fromJson((String)params[2], new TypeToken<Object>(){}.getType()) :
                            params[2];
                }
                object = HMXApollo.readApolloParam(group, key, defVal);
                break;
            case "isApolloAllowed":
                String featureName = (params.length > 0 && params[0] != null) ? String.valueOf(params[0]) : null;
                object = HMXApollo.isApolloAllowed(featureName);
                break;
        }
        return object;
    }

}
