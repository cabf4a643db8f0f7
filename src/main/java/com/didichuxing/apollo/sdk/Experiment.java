/*
 * Holds a toggle's experiment parameters and hands each out in the type of the caller's default.
 * The typed getters, the JSON form and the short-named methods all read one private map. getParam
 * returns a stored value that already has the default's type, parses the trimmed text otherwise,
 * and gives the default for a missing key or a failed parse.
 */
package com.didichuxing.apollo.sdk;

import android.util.Log;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Experiment parameters held as text or numbers, converted to the type of the default asked for.
 */
public class Experiment extends j implements IExperiment, ToggleConfig, ApolloExperiment {
    private final Map<String, Object> mParams;

    public Experiment(Map<String, Object> params) {
        // The map is copied, so later changes to the caller's map do not show here; null becomes
        // an empty map.
        mParams = params == null ? Collections.<String, Object>emptyMap() : new HashMap<>(params);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, T defaultValue) {
        Object value = mParams.get(key);
        if (value == null) {
            return defaultValue;
        }
        // A null default gives no type to convert to, so the stored value is returned unchecked.
        if (defaultValue == null || defaultValue.getClass().isInstance(value)) {
            return (T) value;
        }
        String text = String.valueOf(value).trim();
        try {
            if (defaultValue instanceof String) {
                return (T) text;
            } else if (defaultValue instanceof Integer) {
                // Parsing as double first lets "3.7" give 3 and "2e3" give 2000; out-of-range
                // values clamp at the int limits.
                return (T) Integer.valueOf((int) Double.parseDouble(text));
            } else if (defaultValue instanceof Long) {
                return (T) Long.valueOf((long) Double.parseDouble(text));
            } else if (defaultValue instanceof Double) {
                return (T) Double.valueOf(text);
            } else if (defaultValue instanceof Float) {
                return (T) Float.valueOf(text);
            } else if (defaultValue instanceof Boolean) {
                // "1" also reads as true; any other text but "true" in any case gives false.
                return (T) Boolean.valueOf("1".equals(text) || Boolean.parseBoolean(text));
            }
        } catch (NumberFormatException ignored) {
        }
        // Also reached when the default has a type not handled above.
        return defaultValue;
    }

    @Override
    public int getIntParam(String key, int defaultValue) {
        return getParam(key, defaultValue);
    }

    @Override
    public String getStringParam(String key, String defaultValue) {
        return getParam(key, defaultValue);
    }

    /** The group named by the "hit_group" parameter; "" when none. */
    @Override
    public String getHitGroup() {
        return getStringParam("hit_group", "");
    }

    /** The key named by the "test_key" parameter; "" when none. */
    @Override
    public String getTestKey() {
        return getStringParam("test_key", "");
    }

    @Override
    public JSONObject toJsonObject() {
        return b();
    }

    @Override
    public <T> T a(String key, T defaultValue) {
        return getParam(key, defaultValue);
    }

    /** The parameters as JSON. */
    @Override
    public JSONObject b() {
        return new JSONObject(mParams);
    }

    /** Records in the log that the experiment's parameters were used. */
    @Override
    public void a() {
        Log.d("Apollo", "experiment used: " + mParams.keySet());
    }
}
