package com.didi.bike.utils;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Where the user is and where they came from: the current page, and the CMS spot and content that
 * led there. Tracking events, web pages and mini programs carry them as public parameters.
 */
public final class PageSourceTracker {
    public static final String KEY_CURRENT_PAGE = "current_page";
    public static final String KEY_FROM_SPOT = "from_spot";
    public static final String KEY_FROM_CONTENT = "from_content";

    private static volatile String currentPage = "";
    private static volatile String fromSpot = "";
    private static volatile String fromContent = "";

    private PageSourceTracker() {
    }

    public static void setCurrentPage(String page) {
        currentPage = page == null ? "" : page;
    }

    public static void setFromSpot(String spotId) {
        fromSpot = spotId == null ? "" : spotId;
    }

    public static void setFromContent(String contentId) {
        fromContent = contentId == null ? "" : contentId;
    }

    /**
     * A page opened from a link takes the source that the link names.
     */
    public static void parseUrlParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            String spot = uri.getQueryParameter(KEY_FROM_SPOT);
            String content = uri.getQueryParameter(KEY_FROM_CONTENT);
            if (!TextUtils.isEmpty(spot)) {
                setFromSpot(spot);
            }
            if (!TextUtils.isEmpty(content)) {
                setFromContent(content);
            }
        } catch (UnsupportedOperationException e) {
            // an opaque URI carries no query
        }
    }

    /**
     * The current page, with the source when withSource is set; a key that the url already
     * carries is left out.
     */
    public static Map<String, String> getPublicParams(boolean withSource, String url) {
        Map<String, String> params = new HashMap<>();
        put(params, url, KEY_CURRENT_PAGE, currentPage);
        if (withSource) {
            put(params, url, KEY_FROM_SPOT, fromSpot);
            put(params, url, KEY_FROM_CONTENT, fromContent);
        }
        return params;
    }

    public static JSONObject buildJsonParams() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : getPublicParams(true, null).entrySet()) {
            try {
                json.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                // keys are never null
            }
        }
        return json;
    }

    /**
     * The string under key in the JSON object text, or "" when there is none.
     */
    public static String optJsonString(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }

    private static void put(Map<String, String> params, String url, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (!TextUtils.isEmpty(url) && url.contains(key + "=")) {
            return;
        }
        params.put(key, value);
    }
}
