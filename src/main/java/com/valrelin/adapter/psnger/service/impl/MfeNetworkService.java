/*
 * Turns a parameter map into an HTTP request and reports the result through two callbacks. push
 * sends a GET, present sends a form POST and pop sends a JSON POST. Each of the three first parses
 * the params with parseRequest, joins baseURL and path into the URL, and picks an RPC client by
 * tag. A response delivered through onResultWithArgs goes to the success callback, and one
 * delivered through onResult goes to the failure callback. handleResult turns the response into a
 * JSON string and invokes the callback on the UI thread.
 */
package com.valrelin.adapter.psnger.service.impl;

import android.text.TextUtils;

import com.didi.hummer.core.engine.a_2;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.google.gson.Gson;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.valrelin.adapter.psnger.ParamsReader;
import com.valrelin.adapter.psnger.RequestInfo;
import com.valrelin.adapter.psnger.event.EventFactoryProvider;
import com.valrelin.function.log.PayLogger;
import com.valrelin.function.net.HttpHelper;
import com.valrelin.function.net.ResponseCallback;
import com.valrelin.function.net.RpcClientManager;
import com.valrelin.function.tracking.MemoryCache;
import com.valrelin.function.utils.ServiceLoaderUtil;
import com.valrelin.service.PageRouter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@com.didichuxing.foundation.spi.annotation.ServiceProvider
public class MfeNetworkService implements PageRouter {

    private static final String TAG = "a";

    @Override
    public void push(Map<String, Object> params, final a_2 successCallback, final a_2 failureCallback) {
        RequestInfo requestInfo = parseRequest(params);
        // An invalid request returns without calling either callback, so the caller hears nothing.
        if (requestInfo == null) {
            PayLogger.logWarn("MFENetworkService", TAG, "invoke get failed, request not valid");
            return;
        }

        // No separator is inserted, so baseURL "base/" and path "q" give "base/q"; a missing key
        // adds the text "null".
        String url = requestInfo.baseURL + requestInfo.path;
        PayLogger.logInfo("MFENetworkService", TAG, "invoke post, url = " + url);

        // An empty tag selects the default client; any other tag looks up the client registered
        // under it.
        HttpRpcClient rpcClient = getHttpClient(requestInfo.tag);
        // Headers and body may still be null here when their keys were missing or did not parse as
        // maps.
        HttpHelper.get(rpcClient, url, requestInfo.headers, requestInfo.body, new ResponseCallback() {
            @Override
            public void onResultWithArgs(JSONObject json, Object... args) {
                handleResult(successCallback, json, args);
            }

            @Override
            public void onResult(JSONObject json) {
                handleResult(failureCallback, json);
            }
        });
    }

    @Override
    public void present(Map<String, Object> params, final a_2 successCallback, final a_2 failureCallback) {
        RequestInfo requestInfo = parseRequest(params);
        if (requestInfo == null) {
            PayLogger.logWarn("MFENetworkService", TAG, "invoke get failed, request not valid");
            return;
        }

        String url = requestInfo.baseURL + requestInfo.path;
        PayLogger.logInfo("MFENetworkService", TAG, "invoke post, url = " + url);

        HttpRpcClient rpcClient = getHttpClient(requestInfo.tag);
        // The flow is the same as push; only the HttpHelper call differs among the three entry
        // points.
        HttpHelper.postForm(rpcClient, url, requestInfo.headers, null, requestInfo.body,
                new ResponseCallback() {
                    @Override
                    public void onResultWithArgs(JSONObject json, Object... args) {
                        handleResult(successCallback, json, args);
                    }

                    @Override
                    public void onResult(JSONObject json) {
                        handleResult(failureCallback, json);
                    }
                });
    }

    @Override
    public void pop(Map<String, Object> params, final a_2 successCallback, final a_2 failureCallback) {
        RequestInfo requestInfo = parseRequest(params);
        if (requestInfo == null) {
            PayLogger.logWarn("MFENetworkService", TAG, "invoke get failed, request not valid");
            return;
        }

        String url = requestInfo.baseURL + requestInfo.path;
        PayLogger.logInfo("MFENetworkService", TAG, "invoke post, url = " + url);

        HttpRpcClient rpcClient = getHttpClient(requestInfo.tag);
        HttpHelper.postJson(rpcClient, url, requestInfo.headers, (Map) null, requestInfo.body,
                new ResponseCallback() {
                    @Override
                    public void onResultWithArgs(JSONObject json, Object... args) {
                        handleResult(successCallback, json, args);
                    }

                    @Override
                    public void onResult(JSONObject json) {
                        handleResult(failureCallback, json);
                    }
                });
    }

    /**
     * Returns null for a null map or when reading throws. Otherwise path and baseURL are null when
     * absent, tag defaults to "", and headers and body are copies of the parsed maps or stay null.
     */
    private RequestInfo parseRequest(Map<String, Object> params) {
        RequestInfo requestInfo = null;
        if (params != null) {
            requestInfo = new RequestInfo();
            try {
                ParamsReader reader = new ParamsReader(params);
                requestInfo.path = reader.getString("path", null);
                requestInfo.baseURL = reader.getString("baseURL", null);
                requestInfo.tag = reader.getString("tag", "");

                // Each getMap call parses a JSON string again, and the HashMap copy keeps later
                // changes away from the source map.
                if (reader.getMap("headers") != null) {
                    requestInfo.headers = new HashMap<>(reader.getMap("headers"));
                }
                if (reader.getMap("body") != null) {
                    requestInfo.body = new HashMap<>(reader.getMap("body"));
                }
            } catch (Exception e) {
                PayLogger.logErrorWithThrowable("MFENetworkService", TAG, "convert error.", e);

                // If the exception came before tag was set, tag is still null, which resolveName
                // treats like an empty tag.
                String tagResolved = resolveName(requestInfo.tag);
                ServiceLoaderUtil.loadService(MfeTrackingService.class).trackEvent(tagResolved, "MFE_HUMMER_EVENT_ERROR");
                EventFactoryProvider.getInstance().create("MFE_HUMMER_EVENT_ERROR", "convert error.", "")
                        .withException(e).send();
                // Dropping the half-built request makes the calling entry point log and return
                // without sending.
                requestInfo = null;
            }
        } else {
            PayLogger.logWarn("MFENetworkService", TAG, "convert failed, request no valid.");
        }
        return requestInfo;
    }

    /**
     * A null callback or a null response is dropped with only a warning. A JSONObject keeps its
     * own toString form, while anything else is serialized with Gson.
     */
    private static void handleResult(final a_2 callback, final Object object, final Object... args) {
        PayLogger.logVerbose("MFENetworkService", TAG, "handleHttpResult...");
        if (callback == null || object == null) {
            PayLogger.logWarn("MFENetworkService", TAG, "handleHttpResult failed, callback or object not valid");
            return;
        }

        final String json;
        if (object instanceof JSONObject) {
            json = object.toString();
        } else {
            json = new Gson().toJson(object);
        }

        // Serialization happens on the calling thread; only the callback invocation is posted to
        // the UI thread.
        ThreadUtil.runOnUiThread(() -> invokeCallback(callback, json, args));
    }

    private static void invokeCallback(a_2 callback, String json, Object[] args) {
        callback.call(json, args);
    }

    private HttpRpcClient getHttpClient(String tag) {
        return TextUtils.isEmpty(tag) ? RpcClientManager.getInstance().getDefaultClient() : RpcClientManager.getInstance().getClient(tag);
    }

    /**
     * Null or empty tags give "" without touching the cache; any other tag is looked up in
     * MemoryCache.
     */
    private String resolveName(String tag) {
        return TextUtils.isEmpty(tag) ? "" : MemoryCache.getInstance().get(tag);
    }
}
