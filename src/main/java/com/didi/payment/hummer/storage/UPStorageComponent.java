/*
 * Maps script calls onto UPStorage's static methods by name; the instance passed in is cast but
 * not used. The key is the first argument turned into text. For setData, the second argument must
 * be a JSON string: it is parsed into a map here and serialized again inside UPStorage. exist and
 * getData send their results back to the script, while the other cases return null.
 */
package com.didi.payment.hummer.storage;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class UPStorageComponent extends BaseInvoker{
    @Override
    protected Object invoke(Object o, String method, Object[] args) {
        return dispatch((UPStorage) o, method, args);
    }

    @Override
    protected Object createInstance(JSValue engine, Object[] args) {
        return createStorage(engine, args);
    }

    protected UPStorage createStorage(JSValue engine, Object[] args) {
        return new UPStorage();
    }

    protected Object dispatch(UPStorage upStorage, String method, Object[] args) {
        String key = null;
        switch (method) {
            case "exist":
                if (args.length > 0) {
                    if (args[0] != null) {
                        key = String.valueOf(args[0]);
                    }
                }
                // The boolean is boxed and returned to the script; a missing key argument reaches
                // exist as null.
                return UPStorage.exist(key);
            case "setData":
                key = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        key = String.valueOf(args[0]);
                    }
                }
                HashMap data = null;
                if (args.length > 1) {
                    if (args[1] != null) {
                        // The String cast means the second argument must already be JSON text; any
                        // other non-null object fails the cast with ClassCastException.
                        data = (HashMap) HMGsonUtil.fromJson((String) args[1], new TypeToken<HashMap<String, Object>>() {
                        }.getType());
                    }
                }
                UPStorage.setData(key, data);
                break;
            case "getData":
                key = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        key = String.valueOf(args[0]);
                    }
                }
                return UPStorage.getData(key);
            case "remove":
                key = null;
                if (args.length > 0) {
                    if (args[0] != null) {
                        key = String.valueOf(args[0]);
                    }
                }
                UPStorage.remove(key);
                break;
        }
        return null;
    }

    @Override
    public String getName() {
        return "UPStorage";
    }
}
