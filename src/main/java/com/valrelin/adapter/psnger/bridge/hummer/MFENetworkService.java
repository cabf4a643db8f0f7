/*
 * Bridges script-side HTTP calls to the native network stack. get, post and postJson each turn the
 * incoming map into an HttpRequest through convertToHttpRequest, pick an HttpRpcClient by the
 * request's tag, and pass url, headers and body to the HTTP manager with a callback. Both outcomes
 * go through handleHttpResult, which turns the response into a string and calls the matching
 * JSCallback on the UI thread. A null or unconvertible request is only logged, and then neither
 * callback fires. handleDownloadState packs a DownloadState and a progress value into JSON and
 * delivers it the same way.
 */
package com.valrelin.adapter.psnger.bridge.hummer;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.didi.hummer.core.engine.JSCallback;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.valrelin.function.net.DidiPayHttpCallBack;
import com.valrelin.function.net.DidiPayHttpManger;
import com.valrelin.function.net.NetClientManger;
import com.valrelin.function.trance.TrackAppIdManger;
import com.valrelin.function.util.MFESPIUtil;
import com.valrelin.service.IMFENetworkService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registered as the provider of IMFENetworkService through the service-provider annotation, so
 * callers reach it by interface; it keeps no instance state between calls.
 */
@ServiceProvider(IMFENetworkService.class)
public class MFENetworkService implements IMFENetworkService {

    public static final String LOG_TAG = "MFENetworkService";

    /**
     * Evaluates to the class's simple name and is passed with LOG_TAG to every log call.
     */
    private static final String MODULE = MFENetworkService.class.getSimpleName();

    /**
     * Reported both through MFETrackService.trackAll and through the error tracker when converting
     * a request throws.
     */
    public static final String EVENT_ERROR_NAME = "MFE_HUMMER_EVENT_ERROR";


    /**
     * Sends a GET whose parameters come from the request's body map. The URL is baseURL followed
     * directly by path with no separator added, so "host" plus "/a" gives "host/a", and a path
     * without a leading slash is joined with no slash.
     */
    @Override
    public void get(Map<String, Object> request, final JSCallback success, final JSCallback failure) {
        HttpRequest httpRequest = convertToHttpRequest(request);
        if (httpRequest != null) {
            String url = httpRequest.baseURL + httpRequest.path;
            PayLogger.i(LOG_TAG, MODULE, "invoke post, url = " + url);
            Map<String, String> headers = httpRequest.headers;
            Map<String, Object> params = httpRequest.body;
            String tag = httpRequest.tag;
            DidiPayHttpManger.get(getClient(tag), url, headers, params, new DidiPayHttpCallBack() {
                @Override
                public void onSuccess(JSONObject root, Object... args) {
                    // Extra values from the manager are forwarded unchanged as extra callback
                    // arguments; the failure path passes none.
                    handleHttpResult(success, root, args);
                }

                @Override
                public void onFailure(JSONObject root) {
                    handleHttpResult(failure, root);
                }
            });
        } else {
            PayLogger.w(LOG_TAG, MODULE, "invoke get failed, request not valid");
        }
    }

    /**
     * Same flow as get, but sends the body map through postForm, with null in the argument slot
     * between headers and params.
     */
    @Override
    public void post(Map<String, Object> request, final JSCallback success, final JSCallback failure) {
        HttpRequest httpRequest = convertToHttpRequest(request);
        if (httpRequest != null) {
            String url = httpRequest.baseURL + httpRequest.path;
            PayLogger.i(LOG_TAG, MODULE, "invoke post, url = " + url);
            Map<String, String> headers = httpRequest.headers;
            Map<String, Object> params = httpRequest.body;
            String tag = httpRequest.tag;
            DidiPayHttpManger.postForm(getClient(tag), url, headers, null, params, new DidiPayHttpCallBack() {
                @Override
                public void onSuccess(JSONObject root, Object... args) {
                    handleHttpResult(success, root, args);
                }

                @Override
                public void onFailure(JSONObject root) {
                    handleHttpResult(failure, root);
                }
            });
        } else {
            PayLogger.w(LOG_TAG, MODULE, "invoke get failed, request not valid");
        }
    }

    /**
     * Same flow as post, with headers, the null argument and the body in the same order, but sent
     * through the manager's postJson.
     */
    @Override
    public void postJson(Map<String, Object> request, final JSCallback success, final JSCallback failure) {
        HttpRequest httpRequest = convertToHttpRequest(request);
        if (httpRequest != null) {
            String url = httpRequest.baseURL + httpRequest.path;
            PayLogger.i(LOG_TAG, MODULE, "invoke post, url = " + url);
            Map<String, String> headers = httpRequest.headers;
            Map<String, Object> params = httpRequest.body;
            String tag = httpRequest.tag;
            DidiPayHttpManger.postJson(getClient(tag), url, headers, null, params, new DidiPayHttpCallBack() {
                @Override
                public void onSuccess(JSONObject root, Object... args) {
                    handleHttpResult(success, root, args);
                }

                @Override
                public void onFailure(JSONObject root) {
                    handleHttpResult(failure, root);
                }
            });
        } else {
            PayLogger.w(LOG_TAG, MODULE, "invoke get failed, request not valid");
        }
    }

    /**
     * Reads path, baseURL, tag, headers and body from the script map. path and baseURL default to
     * null, while tag defaults to the empty string so that getClient falls back to the default
     * client. Headers and body are copied into new HashMaps only when present; otherwise they keep
     * whatever HttpRequest gives them.
     */
    private HttpRequest convertToHttpRequest(Map<String, Object> request) {
        HttpRequest httpRequest = null;
        if (request != null) {
            httpRequest = new HttpRequest();
            try {
                JSValueParamWrapper wrapper = new JSValueParamWrapper(request);
                httpRequest.path = wrapper.getString("path", null);
                httpRequest.baseURL = wrapper.getString("baseURL", null);
                httpRequest.tag = wrapper.getString("tag", "");
                if (wrapper.getMap("headers") != null) {
                    httpRequest.headers = new HashMap<>(wrapper.getMap("headers"));
                }
                if (wrapper.getMap("body") != null) {
                    httpRequest.body = new HashMap<>(wrapper.getMap("body"));
                }
            } catch (Exception e) {
                // Any exception while reading the wrapper is logged and reported to both trackers,
                // then null is returned so the caller skips the network call.
                PayLogger.e(LOG_TAG, MODULE, "convert error.", e);
                // The app id comes from the tag as read so far; if the exception came before the
                // tag was read, the tag is still null, and getAppId maps null or empty to the
                // empty string.
                MFESPIUtil.load(MFETrackService.class).trackAll(getAppId(httpRequest.tag), EVENT_ERROR_NAME);
                PayTracker.getTracker().createErrorEvent(EVENT_ERROR_NAME, "convert error.", "").exception(e).track();
                httpRequest = null;
            }
        } else {
            PayLogger.w(LOG_TAG, MODULE, "convert failed, request no valid.");
        }

        return httpRequest;
    }

    /**
     * Drops the result when either the callback or the response is null, so a failure with no body
     * never reaches the script. A JSONObject is serialized with its own toString and anything else
     * with Gson. The callback then runs on the UI thread with that string and any extra args.
     */
    @WorkerThread
    private static void handleHttpResult(final JSCallback callback, final Object object, final Object... args) {
        PayLogger.v(LOG_TAG, MODULE, "handleHttpResult...");
        if (callback == null || object == null) {
            PayLogger.w(LOG_TAG, MODULE, "handleHttpResult failed, callback or object not valid");
            return;
        }

        final String result = object instanceof JSONObject ? object.toString() : new Gson().toJson(object);
        // The string is built before posting, so the UI-thread task only invokes the callback.
        ThreadUtil.runOnUiThread(() -> {
            callback.call(result, args);
        });
    }
    /**
     * A null or empty tag selects the default client; any other tag is looked up by name in
     * NetClientManger.
     */
    private HttpRpcClient getClient(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return NetClientManger.getInstance().getDefaultClient();
        }
        return NetClientManger.getInstance().getClient(tag);
    }

    private String getAppId(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        return TrackAppIdManger.getInstance().getAppId(tag);
    }

    /**
     * Maps each download outcome to the integer sent as "result": -1 for failure, 0 while loading,
     * 1 for success.
     */
    public enum DownloadState {
        FAILURE(-1), LOADING(0), SUCCESS(1);

        public int state;

        DownloadState(int state) {
            this.state = state;
        }
    }

    /**
     * Builds a "result" entry and adds "progress" only for LOADING. For example, LOADING with
     * progress 40 yields {"result":0,"progress":40}, while SUCCESS ignores progress and yields
     * {"result":1}. A null callback returns before any JSON is built.
     */
    @WorkerThread
    private static void handleDownloadState(DownloadState state, int progress, final JSCallback callback) {
        if (callback == null) {
            return;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("result", state.state);
            if (state == DownloadState.LOADING) {
                object.put("progress", progress);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String result = object.toString();
        ThreadUtil.runOnUiThread(() -> {
            callback.call(result);
        });
    }

}
