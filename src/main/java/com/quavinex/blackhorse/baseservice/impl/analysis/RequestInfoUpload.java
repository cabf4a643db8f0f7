/*
 * Samples the HTTP requests reported by RequestNotice and tracks a fraction of them as an Omega
 * event carrying the URL, headers and body. init reads the remote toggle and its experiment
 * parameters once. It registers a listener only when the toggle allows it, the "enable" parameter
 * is 1 and parsing succeeds. Each notice then passes sampling, a blacklist keyed by fixUrl and a
 * body-size limit before it is tracked.
 */
package com.quavinex.blackhorse.baseservice.impl.analysis;

import android.util.Log;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;

import didihttp.RequestNotice;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class RequestInfoUpload {

    private static final String TAG = RequestInfoUpload.class.getSimpleName();
    private static final RequestInfoUpload instance = new RequestInfoUpload();

    private RequestInfoUpload() {

    }

    public static RequestInfoUpload getInstance() {
        return instance;
    }

    public void init() {
        double rate;// 上报概率
        final int maxSize;// 请求体最大体积
        final Set<String> blackUrls = new HashSet<>();// 不需要上报的接口，按 host[:port]path 精确匹配
        try {
            IToggle toggle = Apollo.getToggle("wyc_safeguard_network_sample_control");
            if (!toggle.allow()) {
                return;
            }

            IExperiment experiment = toggle.getExperiment();
            if (experiment.getParam("enable", 0) != 1) {
                // 总开关
                return;
            }

            // rate is a probability; with the default 0.01, about 1 request in 100 passes the
            // sampling check.
            rate = experiment.getParam("rate", 0.01d);
            maxSize = experiment.getParam("maxSize", 1024);

            String blacks = experiment.getParam("blackUrls", "");
            if (!blacks.isEmpty()) {
                JSONArray array = new JSONArray(blacks);
                for (int i = 0; i < array.length(); i++) {
                    blackUrls.add(array.optString(i, ""));
                }
            }
        } catch (Exception e) {
            // Any exception above, such as malformed blackUrls JSON, returns before the listener
            // is added, so nothing is uploaded.
            Log.e(TAG, "request_upload: 初始化错误", e);
            return;
        }

        // The anonymous listener needs effectively final copies, because rate and maxSize are not
        // final.
        final double finalRate = rate;
        final int finalMaxSize = maxSize;

        RequestNotice.getInstance().addListener(new RequestNotice.Listener() {
            @Override
            public void onRequest(RequestNotice.RequestInfo info) {
                try {
                    if (info == null) {
                        return;
                    }
                    String url = info.getUrl();
                    if (url == null) {
                        return;
                    }

                    // Math.random returns a value in [0, 1), so a rate of 1 or more keeps every
                    // request.
                    if (Math.random() > finalRate) {
                        // 抽样不匹配
                        Log.d(TAG, "request_upload: 概率未命中 url=" + url);
                        return;
                    }

                    // Blacklist entries are compared with host, optional port and path only,
                    // without scheme or query.
                    if (blackUrls.contains(fixUrl(url))) {
                        // 在黑名单中
                        Log.d(TAG, "request_upload: 在黑名单中" + url);
                        return;
                    }
                    // maxSize is in KB, so the default 1024 allows bodies up to 1024 * 1024 =
                    // 1048576 bytes.
                    if (info.getBody().getBytes().length > finalMaxSize * 1024) {
                        // 数据量太大
                        Log.d(TAG, "request_upload: 超过最大体积限制" + url);
                        return;
                    }
                    Log.d(TAG, "request_upload::: 开始上报" + url);

                    Map<String, Object> attr = new HashMap<>();
                    attr.put("url", url);
                    attr.put("headers", info.getHeaders());
                    attr.put("body", info.getBody());

                    Omega.trackEvent("tech_wyc_safeguard_network_http_bt", attr);
                } catch (Exception e) {
                    // A failure on one notice, for example a null body, is logged here and never
                    // rethrown to the notifier.
                    Log.e(TAG, "request_upload: 上报失败", e);
                }
            }
        });
    }

    static String fixUrl(String url) {
        try {
            URL mUrl = new URL(url);
            StringBuilder sb = new StringBuilder();
            sb.append(mUrl.getHost());
            if (mUrl.getPort() != -1) {
                sb.append(":").append(mUrl.getPort());
            }
            sb.append(mUrl.getPath());
            return sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return "";
    }
}
