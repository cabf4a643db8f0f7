/*
 * Turns script network calls into MFENetwork.get, post or postJson. For each call, the first
 * argument is JSON text that HMGsonUtil.fromJson parses into the request map. The second and third
 * arguments are cast to a_2 and passed as the success and error callbacks. Every branch breaks, so
 * the script gets null back from invoke.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.core.engine.a_2;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** Dispatches JS calls to MFENetwork. */
public class NetworkComponent extends BaseInvoker {

    @Override
    protected Object invoke(Object o, String s, Object[] os) {
        return invoke((MFENetwork) o, s, os);
    }

    @Override
    protected Object createInstance(JSValue context, Object[] params) {
        return createViewInstance(context, params);
    }

    protected MFENetwork createViewInstance(JSValue context, Object[] params) {
        return new MFENetwork();
    }

    protected Object invoke(MFENetwork view, String method, Object[] args) {
        switch (method) {
            case "get": {
                // A present request must be a String, or the cast throws ClassCastException before
                // any parsing. A missing or null one passes a null map.
                Map<String, Object> request = args.length > 0 && args[0] != null ? HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
                // Callbacks are cast without a type check, so a value that is not an a_2 throws
                // ClassCastException. Missing ones stay null and are passed on as null.
                a_2 success = args.length > 1 && args[1] != null ? (a_2) args[1] : null;
                a_2 error = args.length > 2 && args[2] != null ? (a_2) args[2] : null;
                MFENetwork.get(request, success, error);
                break;
            }
            case "post": {
                // The post and postJson branches repeat this argument handling and differ only in
                // which MFENetwork method they call.
                Map<String, Object> request = args.length > 0 && args[0] != null ? HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
                a_2 success = args.length > 1 && args[1] != null ? (a_2) args[1] : null;
                a_2 error = args.length > 2 && args[2] != null ? (a_2) args[2] : null;
                MFENetwork.post(request, success, error);
                break;
            }
            case "postJson": {
                Map<String, Object> request = args.length > 0 && args[0] != null ? HMGsonUtil.fromJson((String) args[0], new TypeToken<Map<String, Object>>() {
                }.getType()) : null;
                a_2 success = args.length > 1 && args[1] != null ? (a_2) args[1] : null;
                a_2 error = args.length > 2 && args[2] != null ? (a_2) args[2] : null;
                MFENetwork.postJson(request, success, error);
                break;
            }
        }
        // Unknown method names skip every call and also return null.
        return null;
    }

    @Override
    public String getName() {
        return "MFENetwork";
    }
}
