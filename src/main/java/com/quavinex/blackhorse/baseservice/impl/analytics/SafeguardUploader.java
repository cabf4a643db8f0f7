/*
 * Samples the app's outgoing HTTP requests and reports a share of them as analytics events.
 * upload() reads an Apollo toggle once to get an on/off flag, a sampling rate, a body size limit
 * in kilobytes and a JSON list of blacklisted URLs. It then registers a RequestMonitor listener
 * that keeps those values. For each request the listener draws a random number, drops requests
 * whose normalized URL is blacklisted or whose body is too large, and tracks the url, headers and
 * body through Omega. normalizeUrl supplies the host, port and path form used for blacklist
 * matching.
 */
package com.quavinex.blackhorse.baseservice.impl.analytics;

import android.util.Log;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Experiment;
import com.didichuxing.apollo.sdk.Toggle;
import com.didichuxing.omega.sdk.Omega;

import didihttp.RequestMonitor;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class SafeguardUploader {

    private static final String TAG = "f";

    /**
     * Created eagerly as the single instance; the private constructor leaves getInstance as the
     * only way to obtain it.
     */
    private static final SafeguardUploader INSTANCE = new SafeguardUploader();

    private SafeguardUploader() {
    }

    public static SafeguardUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Config is read only here, so a changed rate, size or blacklist takes effect only when upload
     * is called again. Any config problem returns early, and then no listener is registered at
     * all.
     */
    public void upload() {
        final double rate;
        final int maxSize;
        final Set<String> blackUrls = new HashSet<>();
        // Any exception here is caught below and aborts setup, such as a null toggle or a
        // blackUrls string that is not a valid JSON array.
        try {

            final Toggle apolloConfig = Apollo.getToggle("wyc_safeguard_network_sample_control");
            if (!apolloConfig.isAllowed()) {
                return;
            }
            final Experiment params = apolloConfig.getExperiment();
            // The enable param must be exactly 1; a missing param defaults to 0 and disables
            // sampling.
            if (params.getParam("enable", 0) != 1) {
                return;
            }

            rate = params.getParam("rate", 0.01);

            // maxSize is in kilobytes: the default 1024 allows bodies up to 1024 * 1024 =
            // 1,048,576 bytes.
            maxSize = params.getParam("maxSize", 1024);

            String urlArrString = params.getParam("blackUrls", "");
            if (!urlArrString.isEmpty()) {
                JSONArray urlArray = new JSONArray(urlArrString);
                for (int i = 0; i < urlArray.length(); i++) {
                    // Entries must already be in the host[:port]path form produced by
                    // normalizeUrl, or they never match.
                    blackUrls.add(urlArray.optString(i, ""));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "request_upload: 初始化错误", e);
            return;
        }
        RequestMonitor.getInstance().setListener(new RequestMonitor.Listener() {
            @Override
            public void onRequest(RequestMonitor.Request request) {
                if (request != null) {
                    try {
                        String url = request.getUrl();
                        if (url == null) return;
                        // Math.random() returns a value in [0, 1), so the default rate 0.01 passes
                        // about one request in a hundred. A rate of 1 or more samples every
                        // request, and a rate of 0 passes only an exact 0 draw.
                        if (Math.random() <= rate) {
                            String normalizedUrl = normalizeUrl(url);
                            // The blacklist check comes after sampling, so URL parsing is done
                            // only for sampled requests.
                            if (blackUrls.contains(normalizedUrl)) {
                                Log.d(TAG, "request_upload: 在黑名单中" + url);
                                return;
                            }
                            String requestBody = request.getBody();
                            // Size is counted in bytes of the body encoded with the platform
                            // default charset, not in characters.
                            if (requestBody.getBytes().length > maxSize * 1024) {
                                Log.d(TAG, "request_upload: 超过最大体积限制" + url);
                                return;
                            }
                            Log.d(TAG, "request_upload::: 开始上报" + url);
                            Map<String, Object> map = new HashMap<>();
                            map.put("url", url);
                            map.put("headers", request.getHeaders());
                            map.put("body", requestBody);
                            Omega.trackEvent("tech_wyc_safeguard_network_http_bt", map);
                        } else {
                            Log.d(TAG, "request_upload: 概率未命中 url=" + url);
                        }
                    } catch (Exception e) {
                        // Errors for a single request are logged and swallowed here rather than
                        // thrown into RequestMonitor, including a null body that makes getBytes
                        // fail.
                        Log.e(TAG, "request_upload: 上报失败", e);
                    }
                }
            }
        });
    }

    // Reduces a URL to host[:port]path so it can be matched against the blacklist.
    static String normalizeUrl(String url) {
        // The query and fragment are dropped, and the port appears only when written explicitly.
        // For example, host h with port 8080 and path /p?q=1 becomes h:8080/p, and the same URL
        // without a port becomes h/p.
        try {
            URL u = new URL(url);
            StringBuilder sb = new StringBuilder();
            sb.append(u.getHost());
            if (u.getPort() != -1) {
                sb.append(":").append(u.getPort());
            }
            sb.append(u.getPath());
            return sb.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A malformed URL yields the empty string, which matches the blacklist only if the
            // list holds an empty entry.
            return "";
        }
    }
}
