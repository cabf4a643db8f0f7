// Stand-in for a script object of Hummer's JS engine (a host, see the README): the properties that
// native code sets are kept in a map; a property that holds a native function or a script
// callback is called by callFunction.
package com.didi.hummer.core.engine;

import com.didi.hummer.core.engine.base.ICallback;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectJSValue implements JSValue {

    private static final Gson GSON = new Gson();

    private final Map<String, Object> properties = new LinkedHashMap<>();

    @Override
    public Object callFunction(String funcName, Object... args) {
        Object function = properties.get(funcName);
        if (function instanceof ICallback) {
            return ((ICallback) function).call(args);
        }
        if (function instanceof JSCallback) {
            return ((JSCallback) function).call(args);
        }
        return null;
    }

    /**
     * The object under key; a key that holds no object yet gets an empty one, as a script's
     * namespace objects are there before native code fills them.
     */
    @Override
    public JSValue getJSValue(String key) {
        Object value = properties.get(key);
        if (value instanceof JSValue) {
            return (JSValue) value;
        }
        ObjectJSValue child = new ObjectJSValue();
        properties.put(key, child);
        return child;
    }

    @Override
    public void set(String key, Object value) {
        properties.put(key, value);
    }

    public Object get(String key) {
        return properties.get(key);
    }

    /**
     * The plain properties (numbers, text, maps, lists and nested objects) read as JSON into clazz.
     */
    @Override
    public <T> T jsonValueOf(Class<T> clazz) {
        return GSON.fromJson(GSON.toJsonTree(toMap()), clazz);
    }

    private Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof ObjectJSValue) {
                map.put(entry.getKey(), ((ObjectJSValue) value).toMap());
            } else if (!(value instanceof ICallback) && !(value instanceof JSCallback)) {
                map.put(entry.getKey(), value);
            }
        }
        return map;
    }
}
