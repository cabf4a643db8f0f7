/*
 * Bridges script calls, named by a method string, to the static MFEApollo config lookups. The
 * generic invoke casts the instance and hands it to the typed invoke. The typed invoke's switch
 * reads the positional arguments, converts them and returns the lookup result to the script. The
 * MFEApollo instance itself is not read, since every target method is static.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

/** Dispatches JS calls to MFEApollo. */
public class ApolloComponent extends BaseInvoker {

    @Override
    protected Object invoke(Object o, String s, Object[] os) {
        return invoke((MFEApollo) o, s, os);
    }

    @Override
    protected Object createInstance(JSValue context, Object[] params) {
        return createViewInstance(context, params);
    }

    /**
     * Builds a new MFEApollo for each script instance, without using context or params.
     */
    protected MFEApollo createViewInstance(JSValue context, Object[] params) {
        return new MFEApollo();
    }

    protected Object invoke(MFEApollo view, String method, Object[] args) {
        switch (method) {
            case "getApolloParams": {
                // A missing or null first argument yields a null key, and any other value is
                // turned into text with String.valueOf, so a Double 2.0 becomes "2.0".
                String key = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                return MFEApollo.getApolloParams(key);
            }
            case "isAllow": {
                String key = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                return MFEApollo.isAllow(key);
            }
            case "getParam": {
                String key = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // The second argument is the key inside the module named by the first, matching
                // getParam(module, key, def).
                String conf = args.length > 1 && args[1] != null ? String.valueOf(args[1]) : null;
                Object def = null;
                if (args.length > 2) {
                    // A String default that HMGsonUtil.isJsonObject or HMGsonUtil.isJsonArray accepts is parsed with HMGsonUtil.fromJson into a generic
                    // Object; any other value is passed unchanged.
                    if (args[2] instanceof String && (HMGsonUtil.isJsonObject((String) args[2]) || HMGsonUtil.isJsonArray((String) args[2]))) {
                        def = HMGsonUtil.fromJson((String) args[2], new TypeToken<Object>(){}.getType());
                    } else {
                        def = args[2];
                    }
                }
                return MFEApollo.getParam(key, conf, def);
            }
        }
        // Unknown method names reach here without calling MFEApollo and return null.
        return null;
    }

    @Override
    public String getName() {
        return "MFEApollo";
    }
}
