/*
 * Wraps a raw Map and reads typed values from it with defaults, converting numbers and numeric
 * strings as needed. Every getter goes through getObject, which tolerates a null map. The map can
 * be replaced at any time with setParam.
 */
package com.didi.payment.base.utils;

import java.util.Map;

public class MapParamWrapper {

    private Map mParam;

    public MapParamWrapper(Map param) {
        mParam = param;
    }

    public void setParam(Map param) {
        this.mParam = param;
    }

    public Map getParam() {
        return this.mParam;
    }

    public double getDouble(String key, double defaultValue) {
        Object o = getObject(key);
        if (o == null) {
            return defaultValue;
        } else if (o instanceof Number) {
            return ((Number) o).doubleValue();
        } else if (o instanceof String) {
            try {
                // Strings that fail to parse, and values that are neither numbers nor strings,
                // fall through to defaultValue.
                return Double.parseDouble((String) o);
            } catch (NumberFormatException e) {
                // do nothing
            }
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object o = getObject(key);
        if (o == null) {
            return defaultValue;
        } else if (o instanceof Number) {
            return ((Number) o).longValue();
        } else if (o instanceof String) {
            try {
                // The string is parsed as a double and then truncated, so "12.9" gives 12 and
                // "1e3" gives 1000.
                return (long) Double.parseDouble((String) o);
            } catch (NumberFormatException e) {
                // do nothing
            }
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        // The narrowing cast keeps the low 32 bits, so values outside the int range wrap instead
        // of clamping.
        return (int) getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        Object o = getObject(key);
        if (o == null) {
            return defaultValue;
        }
        // Any non-null value is stringified, so a Double 2.0 becomes "2.0".
        return o.toString();
    }

    public Map getMap(String key) {
        Object o = getObject(key);
        if (!(o instanceof Map)) {
            return null;
        }
        return (Map) o;
    }

    public boolean contains(String key) {
        // A key that maps to null counts as absent.
        return mParam != null && mParam.get(key) != null;
    }

    public Object getObject(String key) {
        return mParam == null ? null : mParam.get(key);
    }

}
