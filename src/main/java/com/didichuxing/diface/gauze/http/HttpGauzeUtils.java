/*
 * Builds service URLs from a base host and the common gateway path; the base host is replaced by
 * the debug environment when debug is on and that value is non-empty.
 */
package com.didichuxing.diface.gauze.http;

import android.text.TextUtils;

import com.didichuxing.diface.gauze.DiFaceGauze;

public final class HttpGauzeUtils {

    private static final String HTTP_HOST_RELEASE = "https://security.example/";
    private static final String PATH = "sec/risk-gateway/common/";

    //获取域名拼接接口
    public static String getHostNew(String api) {
        return getHost() + api;
    }

    public static String getHost() {
        String host = HTTP_HOST_RELEASE;
        if (DiFaceGauze.isDEBUG() && !TextUtils.isEmpty(DiFaceGauze.getDebugEnv())) {
            host = DiFaceGauze.getDebugEnv();
        }
        // Adds a missing trailing slash so the path joins cleanly: a debug env that does not end
        // in '/' still yields host + '/' + path.
        if (host.charAt(host.length() - 1) != '/') {
            host += "/";
        }
        return host + PATH;
    }

    /**
     * 日志上传地址
     */
    public static final String getLogUrl() {
        return getHost() + "dd_mask_report_sdk_data?apiVersion=1.0.0&appKey=YOUR_APP_KEY";
    }
}
