/*
 * Maps script storage calls onto the static MFEStorage methods. exist and getData return their
 * results to the script, as a Boolean and a String. setData and remove break out and return null.
 * Keys come from the first argument via String.valueOf, and setData's value comes from JSON text
 * in the second.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/** Dispatches JS calls to MFEStorage. */
public class StorageComponent extends BaseInvoker {

    @Override
    protected Object invoke(Object o, String s, Object[] os) {
        return invoke((MFEStorage) o, s, os);
    }

    @Override
    protected Object createInstance(JSValue context, Object[] params) {
        return createViewInstance(context, params);
    }

    protected MFEStorage createViewInstance(JSValue context, Object[] params) {
        return new MFEStorage();
    }

    protected Object invoke(MFEStorage view, String method, Object[] args) {
        switch (method) {
            case "exist": {
                // A missing or null key is passed to MFEStorage as null.
                String key = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // The boolean result is boxed into a Boolean for the script.
                return MFEStorage.exist(key);
            }
            case "setData": {
                String key = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                // Stored data must arrive as a String and is parsed into a HashMap by HMGsonUtil.fromJson before
                // it is saved.
                HashMap<String, Object> data = args.length > 1 && args[1] != null ? HMGsonUtil.fromJson((String) args[1], new TypeToken<HashMap<String, Object>>() {}.getType()) : null;
                // A missing or null second argument passes a null map to MFEStorage.setData.
                MFEStorage.setData(key, data);
                break;
            }
            case "getData": {
                String key = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                return MFEStorage.getData(key);
            }
            case "remove": {
                String key = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                MFEStorage.remove(key);
                break;
            }
        }
        // Unknown method names fall through to null as well.
        return null;
    }

    @Override
    public String getName() {
        return "MFEStorage";
    }
}
