/*
 * Adds query parameters to page URLs, including single-page URLs whose route follows "#/" and may
 * carry its own query. appendParams first turns the map into an encoded query string, then splices
 * it into whichever query exists (in the page part or inside the route), or else appends a new
 * query at the end. appendBizCard and appendEBikeBizCard tag wallet page URLs with a bizCard
 * parameter when it is missing.
 */
package com.didi.ride.util;

import android.net.Uri;
import android.text.TextUtils;

import com.didi.ride.biz.order.RideOrderManager;

import java.util.Map;

public class UrlParamUtil {

    private UrlParamUtil() {
    }

    /**
     * Skips entries with an empty key or value. Values go through Uri.encode but keys are used as
     * given, and pairs follow the map's iteration order; for example, {a=1, b=x y} gives
     * "a=1&b=x%20y".
     */
    private static String buildQueryString(Map<String, String> paramMap) {
        if (paramMap == null || paramMap.isEmpty()) {
            return "";
        }
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())
                    && !TextUtils.isEmpty(entry.getValue())) {
                if (params.length() > 0) {
                    params.append("&");
                }
                String value = Uri.encode(entry.getValue());
                params.append(entry.getKey()).append("=").append(value);
            }
        }
        return params.toString();
    }

    public static String appendParams(String url, Map<String, String> paramMap) {
        // A null, empty or blank URL comes back unchanged; otherwise surrounding whitespace is
        // trimmed first.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return url;
        } else {
            url = url.trim();
        }
        String target = buildQueryString(paramMap);
        if (TextUtils.isEmpty(target)) {
            return url;
        }
        String hostPoint = "";
        String pointRoute = "";
        String urlPrefix;
        String urlSuffix;
        StringBuilder sb;
        // Text before the first "#/" is the page part and text after it is the route; the page
        // part's '?' takes priority.
        String[] urls = url.split("#/");
        hostPoint = urls[0];
        if (urls.length > 1) {
            pointRoute = urls[1];
        }
        sb = new StringBuilder();
        int index = hostPoint.indexOf("?");
        if (index > -1) {
            urlPrefix = url.substring(0, index + 1);
            urlSuffix = url.substring(index + 1);
            sb.append(urlPrefix);
            sb.append(target);
            urls = hostPoint.split("\\?");
            if (urls.length > 1) {
                sb.append("&");
            }
            if (url.length() > urlPrefix.length()) {
                sb.append(urlSuffix);
            }
        } else {
            index = pointRoute.indexOf("?");
            if (index > -1) {
                index += (hostPoint + "#/").length();
                urlPrefix = url.substring(0, index + 1);
                urlSuffix = url.substring(index + 1);
                sb.append(urlPrefix);
                sb.append(target);
                urls = pointRoute.split("\\?");
                if (urls.length > 1) {
                    sb.append("&");
                }
                if (url.length() > urlPrefix.length()) {
                    sb.append(urlSuffix);
                }
            } else {
                sb.append(url);
                sb.append("?");
                sb.append(target);
            }
        }
        return sb.toString();
    }

    /**
     * 拼接业务卡片id
     */
    public static String appendBizCard(String url) {
        com.didi.ride.util.RideLog.i("appendBizCard url===" + url);
        // Only URLs containing "qingju_wallet.html" change, and only for biz types 1 and 2 from
        // RideOrderManager; a non-empty bizCard already present is kept.
        if (!TextUtils.isEmpty(url) && url.contains("qingju_wallet.html")) {
            int bizId = RideOrderManager.getInstance().getBizType();
            com.didi.ride.util.RideLog.i("appendBizCard bizId===" + bizId);
            switch (bizId) {
                case 1:
                case 2:
                    Uri uri = Uri.parse(url);
                    final String paramBizCard = uri.getQueryParameter("bizCard");
                    if (TextUtils.isEmpty(paramBizCard)) {
                        //没有传bizCard的,拼接一个bizCard
                        Uri.Builder builder = uri.buildUpon();
                        builder.appendQueryParameter("bizCard", String.valueOf(bizId));

                        url = builder.build().toString();
                    }
                    break;
                default:
                    break;
            }
        }
        return url;
    }

    public static String appendEBikeBizCard(String url) {
        com.didi.ride.util.RideLog.i("appendEBikeBizCard url===" + url);
        // Works like appendBizCard, but uses biz type 2 whatever the current order is.
        if (!TextUtils.isEmpty(url) && url.contains("qingju_wallet.html")) {
            int bizId = 2;
            com.didi.ride.util.RideLog.i("appendEBikeBizCard bizId===" + bizId);
            final Uri uri = Uri.parse(url);
            final String paramBizCard = uri.getQueryParameter("bizCard");
            if (TextUtils.isEmpty(paramBizCard)) {
                //没有传bizCard的,拼接一个bizCard
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("bizCard", String.valueOf(bizId));

                url = builder.build().toString();
            }
        }
        return url;
    }
}
