/*
 * Reports impression and click counts to a counter service over HTTP, only when the parameters
 * carry "isStrategy" set to true. trackEvent chooses single or batch mode by whether a "showlist"
 * key exists. It builds the JSON body with innerTrackEvent or trackMultipleEvent, then posts it
 * asynchronously through an RPC client made from the stored Context. A null body, caused by a
 * caught JSONException, stops the request with an error log. The response callbacks only log.
 */
package com.garmetro.finance.ray.event;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.Rpc;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.garmetro.finance.ray.utils.FinLogger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyEvent implements IEventType {

    private static final String IS_STRATEGY = "isStrategy";
    /**
     * Needed to create the RPC factory; when it is null, every trackEvent returns before reading
     * params.
     */
    private final Context mContext;

    public StrategyEvent(Context context) {
        mContext = context;
    }

    @Override
    public void trackEvent(String appId, String eventId, Map params) {
        if (mContext == null) {
            FinLogger.debug("FinRaySDK ", "context is null");
            return;
        }

        FinLogger.debug("FinRaySDK ", "Ray_Strategy start trackEvent " + eventId);

        // The flag must map to a Boolean. If it is absent or false, the call only logs. A
        // non-Boolean value throws ClassCastException, and a null value throws
        // NullPointerException.
        if (params.containsKey(IS_STRATEGY) && (boolean) params.get(IS_STRATEGY)) {
            JSONObject uploadParams = null;
            String url = null;
            // Presence of the key, not its value, selects batch mode. Both builders turn eventId
            // into "ck" or "sw" the same way.
            if (params.containsKey("showlist")) {
                uploadParams = trackMultipleEvent(eventId, params);
                url = "https://counter-gateway.example/manhattan/marketing-web-gateway/counter/counter/batchIncrease";
            } else {
                uploadParams = innerTrackEvent(eventId, params);
                url = "https://counter-gateway.example/manhattan/marketing-web-gateway/counter/counter/increase";
            }

            // A new factory and client are created on every tracked event. The "http" client is
            // cast, so the factory must return an HttpRpcClient for that name.
            RpcServiceFactory factory = new RpcServiceFactory(mContext);
            HttpRpcClient client = (HttpRpcClient) factory.getRpcClient("http");

            FinLogger.debug("FinRaySDK", "Ray_Strategy url = " + url);
            // Null here means a builder caught a JSONException. A NumberFormatException from a
            // non-numeric String ray id is not caught and propagates out of trackEvent.
            if (uploadParams != null){
                HttpRpcRequest request = new HttpRpcRequest.Builder().
                        post(url, HttpBody.newInstance("application/json", uploadParams.toString())).
                        setRpcClient(client).build();

                // enqueue returns at once, so trackEvent does not wait for the response. Neither
                // callback retries or reports back to the caller.
                client.newRpc(request).enqueue(new Rpc.Callback<HttpRpcRequest, HttpRpcResponse>() {
                    @Override
                    public void onSuccess(HttpRpcResponse httpRpcResponse) {
                        FinLogger.info("FinRaySDK ", "Ray_Strategy trackEvent Success");
                    }

                    @Override
                    public void onFailure(HttpRpcRequest rpcRequest, IOException e) {
                        FinLogger.error("FinRaySDK ", "Ray_Strategy trackEvent Failure  exception: " + e);
                    }
                });
            } else {
                FinLogger.error("FinRaySDK: ", "Ray_Strategy upload params is null");
            }
        } else {
            FinLogger.debug("FinRaySDK: ", "Ray_Strategy containsKey " + params.containsKey(IS_STRATEGY) + " isStrategy " + params.get(IS_STRATEGY));
        }
    }

    /**
     * 单增
     */
    private JSONObject innerTrackEvent(String eventId, Map params) {
        // These casts require String values, so a non-String uid, duid or r38uid throws
        // ClassCastException; missing keys give null.
        String uid = (String)params.get("uid");
        String duid = (String)params.get("duid");
        String r38uid = (String)params.get("r38uid");
        String event;
        // Suffix test: "banner_ck" gives "ck", while "banner_sw" or any other ending gives "sw".
        if (eventId.endsWith("ck")) {
            event = "ck";
        } else {
            event = "sw";
        }
        // Integer, Long, Float, Double or a numeric String is widened to double. A missing key or
        // any other type leaves 0.0, and a non-numeric String throws NumberFormatException.
        double rayId = 0.0;
        if (params.get("pub_mht_ray_id") != null) {
            if (params.get("pub_mht_ray_id") instanceof Integer) {
                rayId = (Integer)params.get("pub_mht_ray_id");
            } else if (params.get("pub_mht_ray_id") instanceof Long) {
                rayId = (Long)params.get("pub_mht_ray_id");
            } else if (params.get("pub_mht_ray_id") instanceof Float) {
                rayId = (Float)params.get("pub_mht_ray_id");
            } else if (params.get("pub_mht_ray_id") instanceof Double) {
                rayId = (Double)params.get("pub_mht_ray_id");
            } else if (params.get("pub_mht_ray_id") instanceof String) {
                rayId = Double.parseDouble(params.get("pub_mht_ray_id").toString());
            }
        }
        // %f prints six decimals in the default locale, so id 42 at millis 1000 gives
        // "42.000000_1000". Two calls in the same millisecond with the same id get the same
        // requestId.
        String requestId = String.format("%f_%d", rayId, System.currentTimeMillis());
        String sceneId = (String) params.get("pub_mht_ray_sceneId");
        String resourceCode = (String) params.get("pub_mht_ray_resourceCode");
        JSONObject uploadParams = new JSONObject();
        try {
            JSONObject extra = null;
            // Must be a JSON object string. Empty or missing text skips it; malformed text throws
            // JSONException, and the method then returns null.
            String extras = (String) params.get("pub_mht_ray_extra");
            if (!TextUtils.isEmpty(extras)) {
                extra = new JSONObject(extras);
            }
            // JSONObject.put with a null value removes the key, so absent ids and scene fields are
            // left out of the body rather than sent as null.
            uploadParams.put("uid", uid);
            uploadParams.put("duid", duid);
            uploadParams.put("r38uid", r38uid);
            uploadParams.put("event", event);
            uploadParams.put("requestId", requestId);
            uploadParams.put("sceneId", sceneId);
            uploadParams.put("id", rayId);
            uploadParams.put("resourceCode", resourceCode);
            if (extra != null) {
                uploadParams.put("extra", extra);
            }
            return uploadParams;
        } catch (JSONException e) {
            FinLogger.error("FinRaySDK: ", "Ray_Strategy innerTrackEvent to JSON error exception: " + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 批量增长
     */
    private JSONObject trackMultipleEvent(String eventId, Map params) {
        // Key name "uid", used both to read each showlist entry and to write the built entry.
        String uid = "uid";
        // The showlist value must be a String; any other type throws ClassCastException before the
        // try block.
        String showlist = (String)params.get("showlist");
        String event;
        if (eventId.endsWith("ck")) {
            event = "ck";
        } else {
            event = "sw";
        }
        JSONArray jsonArray = new JSONArray();
        try {
            // showlist must be a JSON array string of objects. Malformed text or a non-object
            // element throws JSONException, which discards the whole batch. An empty array still
            // yields an empty request list that is posted.
            JSONArray showlistJson = new JSONArray(showlist);
            for (int i = 0; i < showlistJson.length(); i++) {
                JSONObject object = showlistJson.getJSONObject(i);
                // optString returns "" and optInt returns 0 for missing keys, so an entry is never
                // dropped. A fractional ray id such as 3.7 is truncated to 3.
                String uid1 = object.optString(uid);
                String duid1 = object.optString("duid");
                int ray_id1 = object.optInt("pub_mht_ray_id");

                // Integer format, so id 42 at millis 1000 gives "42_1000", unlike the six-decimal
                // form in single mode.
                String requestId = String.format("%d_%d", ray_id1, System.currentTimeMillis());
                String sceneId = object.optString("pub_mht_ray_sceneId");
                String resourceCode = object.optString("pub_mht_ray_resourceCode");

                JSONObject extra = null;
                // If the field holds a nested object, optString returns its JSON text, which is
                // parsed back into an object below.
                String extra1 = object.optString("pub_mht_ray_extra");
                if (!TextUtils.isEmpty(extra1)) {
                    extra = new JSONObject(extra1);
                }
                // Batch entries carry this local timestamp and omit r38uid, unlike single-mode
                // bodies.
                String nowTime = stampToDate(System.currentTimeMillis());

                JSONObject json = new JSONObject();
                json.put(uid, uid1);
                json.put("duid", duid1);
                json.put("event", event);
                json.put("requestId", requestId);
                json.put("sceneId", sceneId);
                json.put("id", ray_id1);
                json.put("resourceCode", resourceCode);
                if (extra != null) {
                    json.put("extra", extra);
                }
                json.put("nowTime", nowTime);

                // Putting at index i keeps entries in showlist order.
                jsonArray.put(i, json);
            }

            JSONObject jsRes = new JSONObject();
            // Body shape: {"countIncreaseRequestList": [entry, ...]}.
            jsRes.put("countIncreaseRequestList", jsonArray);

            return jsRes;
        } catch (JSONException e) {
            FinLogger.error("FinRaySDK: ", "Ray_Strategy trackMultipleEvent to JSON error exception: " + e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Formats epoch milliseconds in the default time zone as yyyy-MM-dd HH:mm:ss with 24-hour
     * hours. A new formatter is made per call, so no instance is shared across threads.
     */
    private String stampToDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }
}
