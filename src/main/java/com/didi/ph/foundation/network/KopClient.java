/*
 * Wraps a network client that the constructor builds once from a RequestConfig, and routes send,
 * get and upload calls to it. The constructor turns the config's device info, param provider and
 * header provider into callback objects for the builder, registers any tracker, and passes ids,
 * city, order number, trace id and url. Each request method returns silently when the feature
 * switch reports requests blocked. It then fills a missing appId from the token provider and wraps
 * the callback with the signer when one is set. send and upload also pass the device id and the
 * location provider's coordinates to the client; get passes neither.
 */
package com.didi.ph.foundation.network;

import android.content.Context;
import android.text.TextUtils;

import com.didi.ph.foundation.config.RequestConfig;
import com.didichuxing.kop.a_2;
import com.didichuxing.kop.b.b;
import com.didichuxing.kop.b_2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KopClient {

    /**
     * Shared by every request method; requestParams is kept so that per-request lookups see the
     * config's current providers.
     */
    private a_2 client;
    private RequestConfig requestParams;

    public KopClient(Context context, RequestConfig config) {
        requestParams = config;
        // Built only when device info or a param provider exists; otherwise null goes to the
        // builder. Its methods re-read the config on each call and fall back when a source is
        // missing: "" for boot time, -1 for version code, null for params.
        b_2.c publicParamsProvider = config.getDeviceInfo() == null && config.getParamProvider() == null ? null : new b_2.c() {
            @Override
            public String a() {
                return config.getDeviceInfo() == null ? "" : String.valueOf(config.getDeviceInfo().getBootTime());
            }

            @Override
            public int b() {
                return config.getDeviceInfo() == null ? -1 : config.getDeviceInfo().getAppVersionCode();
            }

            @Override
            public Map<String, String> a(String url) {
                return config.getParamProvider() != null ? config.getParamProvider().getParams(url) : null;
            }
        };
        // Stays null without a header provider; when one exists, getHeaders is called afresh on
        // every invocation rather than captured once.
        b_2.b headerProvider = null;
        if (config.getHeaderProvider() != null) {
            headerProvider = new b_2.b() {
                @Override
                public Map<String, String> a() {
                    return config.getHeaderProvider().getHeaders();
                }
            };
        }
        if (config.getKopTracker() != null) {
            b.a(config.getKopTracker());
        }

        // A zero or negative configured value falls back to 30 * 1000 = 30000; for example 0 gives
        // 30000, while 5000 stays 5000.
        long timestamp = config.getTimestamp() > 0 ? config.getTimestamp() : 30 * 1000;
        client = new b_2.a(context)
                .d("https")
                .a(publicParamsProvider)
                .a(headerProvider)
                .a(timestamp)
                .c(config.getClientId())
                .a(config.getAppKey())
                .b(config.getSessionId())
                .e(config.getDeviceId())
                .f(config.getCity())
                .g(config.getOrderNo())
                .h(config.getTraceId())
                .i(config.getUrl())
                .a();
    }

    /**
     * Passes a null appId, so sendWithTag resolves it from the token provider.
     */
    public <B, N> void send(B request, String serviceName, com.didichuxing.kop.a.a<N> callback, Type type,
                            String tag) {
        sendWithTag(request, serviceName, callback, type, tag, null);
    }

    public <B, N> void sendWithTag(B request, String serviceName, com.didichuxing.kop.a.a<N> callback, Type type,
                                   String tag, String appId) {
        // A blocked request is dropped before the client is touched, so the callback is never
        // invoked and the caller gets no response at all.
        if (requestParams != null && requestParams.getFeatureSwitch() != null
                && requestParams.getFeatureSwitch().isRequestBlocked()) {
            return;
        }
        // Null when there is no config or no device info; the client still receives the call.
        String deviceId = requestParams == null || requestParams.getDeviceInfo() == null ? null :
                requestParams.getDeviceInfo().getDeviceId();
        if (requestParams != null && requestParams.getLocationProvider() != null) {
            client.a(requestParams.getLocationProvider().getLatitude(), requestParams.getLocationProvider().getLongitude());
        }
        // Covers both null and "" appId; the token used in its place may itself be null.
        if (TextUtils.isEmpty(appId)) {
            appId = getAppId();
        }
        try {
            // Only a Map request for a service listed in the query params takes this path. For
            // example, with queryParams {"svc": ["phone"]} and request {"phone": "123", "name":
            // "x"}, only "phone" is replaced, with a value computed from the account id and
            // String.valueOf("123").
            if (request instanceof Map) {
                Map requestMap = (Map) request;
                Map<String, List<String>> queryParams = requestParams.getQueryParams();
                if (queryParams != null && queryParams.containsKey(serviceName)) {
                    List<String> queryKeys = queryParams.get(serviceName);
                    // encrypt the values of the keys configured for this service
                    for (String key : (Set<String>) requestMap.keySet()) {
                        // The entry is updated in place through put on a key that already exists,
                        // so the request map must be mutable.
                        if (queryKeys.contains(key)) {
                            String cryptoValue = null;
                            try {
                                cryptoValue = com.didichuxing.kop.b.a_2.a(String.valueOf(getAccountId()),
                                        String.valueOf(requestMap.get(key)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If the call throws or returns empty, the original value is kept for
                            // that key.
                            if (!TextUtils.isEmpty(cryptoValue)) {
                                requestMap.put(key, cryptoValue);
                            }
                        }
                    }
                    // This path also hands over the configured keys, and the return skips the
                    // plain send below.
                    client.a((Object) requestMap, serviceName, deviceId, wrapCallback(callback,
                            serviceName, appId), type, tag, appId, queryKeys);
                    return;
                }
            }
        } catch (Exception e) {
            // fall back to sending the request unchanged
        }
        // Reached for non-Map requests, for services with no configured keys, or after an
        // exception above.
        client.a(request, serviceName, deviceId, wrapCallback(callback, serviceName, appId),
                type, tag, appId);
    }

    /**
     * Sends no body, device id or coordinates, only the service name and the resolved appId.
     */
    public <N> void get(String serviceName, com.didichuxing.kop.a.a<N> callback, Type type, String tag) {
        getWithTag(serviceName, callback, type, tag, null);
    }

    public <N> void getWithTag(String serviceName, com.didichuxing.kop.a.a<N> callback, Type type, String tag,
                               String appId) {
        if (requestParams != null && requestParams.getFeatureSwitch() != null
                && requestParams.getFeatureSwitch().isRequestBlocked()) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            appId = getAppId();
        }
        client.a(null, serviceName, null,
                wrapCallback(callback, serviceName, appId), type, tag, appId);
    }

    /**
     * Follows the same blocking, device id, location and appId steps as sendWithTag, then adds the
     * part name and file, with no per-key value replacement.
     */
    public <B, N> void upload(B request, String serviceName, String name, File content, com.didichuxing.kop.a.a<N> callback,
                              Type type, String tag, String appId) {
        if (requestParams != null && requestParams.getFeatureSwitch() != null
                && requestParams.getFeatureSwitch().isRequestBlocked()) {
            return;
        }
        String deviceId = requestParams == null || requestParams.getDeviceInfo() == null ? null :
                requestParams.getDeviceInfo().getDeviceId();
        if (requestParams != null && requestParams.getLocationProvider() != null) {
            client.a(requestParams.getLocationProvider().getLatitude(), requestParams.getLocationProvider().getLongitude());
        }
        if (TextUtils.isEmpty(appId)) {
            appId = getAppId();
        }
        client.a(request, serviceName, deviceId, wrapCallback(callback, serviceName, appId),
                type, tag, appId, name, content);
    }

    /**
     * Returns the caller's callback unchanged when there is no config or no signer; otherwise the
     * signer decides what wraps it for this service and appId.
     */
    private <N> com.didichuxing.kop.a.a<N> wrapCallback(com.didichuxing.kop.a.a<N> callback, String serviceName,
                                                        String appId) {
        if (requestParams == null || requestParams.getSigner() == null) {
            return callback;
        }
        return requestParams.getSigner().wrap(callback, serviceName, appId);
    }

    /**
     * Fallback appId source: the token from the config's token provider, or null when either is
     * absent.
     */
    private String getAppId() {
        if (requestParams != null && requestParams.getTokenProvider() != null) {
            return requestParams.getTokenProvider().getToken();
        }
        return null;
    }

    /**
     * Gives -1 without config or device info, otherwise the device info's boot time. The caller
     * turns it into a string, e.g. "-1".
     */
    private long getAccountId() {
        if (requestParams == null || requestParams.getDeviceInfo() == null) {
            return -1;
        }
        return requestParams.getDeviceInfo().getBootTime();
    }

}
