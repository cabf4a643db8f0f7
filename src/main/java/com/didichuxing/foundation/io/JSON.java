package com.didichuxing.foundation.io;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Reads JSON text into the value it holds: a JSONObject, a JSONArray, a string, a number, a boolean
 * or JSONObject.NULL.
 */
public final class JSON {

    private JSON() {
    }

    public static Object parse(String text) throws JSONException {
        return new JSONTokener(text).nextValue();
    }
}
