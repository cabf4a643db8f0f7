/*
 * Reads values by key from a loosely typed map that may be null. Each getter goes through
 * getObject, and setData lets a subclass attach the map after construction.
 */
package com.valrelin.adapter.psnger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class MapReader {
    private Map<String, Object> data;

    public MapReader(Map data) {
        this.data = data;
    }

    public void setData(Map data) {
        this.data = data;
    }

    /**
     * Falls back to defaultValue only when no map is set, the key is absent, or the key maps to
     * null; any other value comes back as its toString, so the number 3 becomes "3".
     */
    public String getString(String key, String defaultValue) {
        Object ret = getObject(key);
        return null != ret ? ret.toString() : defaultValue;
    }

    public Map getMap(String key) {
        Map ret = null;
        Object obj = getObject(key);
        if (obj instanceof String) {
            try {
                JSONObject jsonObj = new JSONObject((String) obj);
                Map map = new HashMap();
                Iterator<String> it = jsonObj.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    map.put(k, jsonObj.get(k));
                }
                // An empty object "{}" yields null rather than an empty map, while "{\"a\":1}"
                // yields {a=1}. A parse failure also yields null, and a stored Map is returned as
                // the same instance.
                if (map.size() != 0) {
                    ret = map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj instanceof Map) {
            ret = (Map) obj;
        }
        return ret;
    }

    public Object getObject(String key) {
        return null == data ? null : data.get(key);
    }
}
