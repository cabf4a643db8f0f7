/*
 * Builds request URLs by appending query parameters to a base URL. buildUrl passes its options and
 * parameters to RequestUrlBuilder, and build merges the parameters and hands each one to
 * UrlBuilder as a string.
 */
package com.didi.ride.util;

import android.content.Context;

import com.didi.sdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    /**
     * Defaults: common parameters on, and no forced https.
     */
    public static String buildUrl(Context context, String url, HashMap<String, Object> params) {
        return buildUrl(context, url, params, true, false);
    }

    public static String buildUrl(Context context, String url, HashMap<String, Object> params, boolean addCommParam, boolean needHttps) {
        // The parameters are copied into the builder's own map, so later changes to the caller's
        // map do not reach the URL.
        RequestUrlBuilder builder = RequestUrlBuilder.create(url);
        builder.setAddCommonParams(addCommParam);
        builder.setForceHttps(needHttps);
        builder.putParams(params);
        return builder.build(context);
    }

    private static void addCommonParams(Context context, HashMap<String, Object> params) {
    }

    public static class RequestUrlBuilder {
        private boolean addCommonParams;
        private boolean forceHttps;
        private HashMap<String, Object> params;
        private String url;

        public static RequestUrlBuilder create(String url) {
            return new RequestUrlBuilder(url);
        }

        private RequestUrlBuilder(String url) {
            this.url = url;
            this.params = new HashMap();
        }

        public void setAddCommonParams(boolean addCommonParams) {
            this.addCommonParams = addCommonParams;
        }

        public void setForceHttps(boolean forceHttps) {
            this.forceHttps = forceHttps;
        }

        public RequestUrlBuilder putParams(Map<String, Object> params) {
            if (params != null && params.size() > 0) {
                this.params.putAll(params);
            }
            return this;
        }

        public String build(Context context) {
            if (StringUtils.isEmpty(this.url)) {
                return null;
            }
            if (this.forceHttps) {
                this.url = this.url.replace("http://", "https://");
            }
            HashMap<String, Object> data = this.params;
            HashMap<String, Object> map = new HashMap();
            // Common parameters go in first; putAll below then lets explicit parameters with the
            // same key overwrite them.
            if (this.addCommonParams) {
                UrlUtil.addCommonParams(context, map);
            }
            if (data != null && data.size() > 0) {
                map.putAll(data);
            }
            UrlBuilder urlBuilder = new UrlBuilder(this.url);
            if (map.size() == 0) {
                return urlBuilder.getUrl();
            }
            // Values are passed through String.valueOf, so a null value becomes "null". HashMap
            // iteration order is unspecified, so the parameter order in the URL may vary.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                urlBuilder.appendParam(entry.getKey(), String.valueOf(entry.getValue()));
            }
            return urlBuilder.getUrl();
        }
    }
}
