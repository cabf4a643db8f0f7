/*
 * Converts a JSON text into a PointConfig holding a version string and the list of point entries.
 */
package com.didi.onecar.trace.format;

import com.didi.onecar.trace.store.PointConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormat {
    public static PointConfig translate(String content) {
        if ("".equals(content) || content == null) {
            return null;
        }
        PointConfig pointConfig = null;
        try {
            JSONObject configObject = new JSONObject(content);
            JSONObject dataObject = configObject.optJSONObject("data");

            if (dataObject == null) {
                return null;
            }

            JSONArray array = dataObject.optJSONArray("point");
            // A missing data object or a missing or empty point array yields null rather than an
            // empty config.
            if (array == null || array.length() <= 0) {
                return null;
            }

            pointConfig = new PointConfig();
            // The version comes from the top level, not from data;
            // {"curVersion":"3","data":{"point":["a","b"]}} gives version 3 and points a, b, and
            // an absent curVersion becomes an empty string.
            pointConfig.version = configObject.optString("curVersion");

            int len = array.length();
            List<String> pointArray = new ArrayList<String>();
            for (int i = 0; i < len; i++) {
                pointArray.add(array.getString(i));
            }
            pointConfig.pointArray = pointArray;

        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException, from malformed text or from reading an element, discards the
            // partly built config.
            pointConfig = null;
        }
        return pointConfig;
    }
}
