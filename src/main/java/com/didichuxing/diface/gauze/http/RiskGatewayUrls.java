/*
 * Builds risk-gateway URLs. The base is the default host unless GauzeConfig enables a non-empty
 * custom host; a trailing slash is added if it is missing, then the common path is appended.
 * getMaskReportUrl adds the report endpoint and its query.
 */
package com.didichuxing.diface.gauze.http;

import android.text.TextUtils;

import com.didichuxing.diface.gauze.GauzeConfig;

public final class RiskGatewayUrls {

    private static final String DEFAULT_BASE_URL = "https://risk-gateway.example/";

    public static String getBaseUrl() {
        String baseUrl = DEFAULT_BASE_URL;
        if (GauzeConfig.useCustomHost() && !TextUtils.isEmpty(GauzeConfig.getCustomHost())) {
            baseUrl = GauzeConfig.getCustomHost();
        }
        if (baseUrl.charAt(baseUrl.length() - 1) != '/') {
            baseUrl += '/';
        }

        baseUrl += "sec/risk-gateway/common/";
        return baseUrl;
    }

    public static final String getMaskReportUrl() {
        return getBaseUrl() + "dd_mask_report_sdk_data?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
    }
}
