/*
 * Builds a flat JSON record from an Omega event, holding the app channel, user id, OS details,
 * timestamp and a filtered copy of the event's attributes. It posts the record asynchronously over
 * a lazily created HTTPS RPC client.
 */
package com.quavinex.blackhorse.baseservice.impl.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.utils.SystemUtil;
import com.didi.ride.util.LogUtils;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class BHGoldenUtils {

    public static final String TYPE_JSON = "application/json";

    public static final String API_URL = "https://golden-stat.example/golden/stat";

    private static final String HEADER_KEY = "Referer";

    private static final String HEADER_VALUE = "http://page.example";

    /**
     * Created on the first sendGolden call from that call's context and shared by all later calls.
     */
    private static HttpRpcClient client;

    private static RpcServiceFactory factory;

    public static void sendGolden(Context context, Event event) {
        if (event == null) {
            return;
        }
        if (client == null) {
            factory = new RpcServiceFactory(context);
            client = (HttpRpcClient) factory.getRpcClient("https");
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pn", "YOUR_OMEGA_APP_ID_bike");
        // The channel value depends on whether the app runs as the independent app or embedded in
        // another app.
        if (AmmoxBizService.getAppEnvService().getCurAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            jsonObject.addProperty("chn", "bicy");
        } else {
            jsonObject.addProperty("chn", "didi");
        }
        String eventId = event.getEventId();
        // An empty event id aborts the send, but only after the client has already been created.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        jsonObject.addProperty("e", eventId);
        jsonObject.addProperty("tel", AmmoxBizService.getUserInfoService().getUid());
        jsonObject.addProperty("un", AmmoxBizService.getUserInfoService().getUid());
        jsonObject.addProperty("ot", "android");
        jsonObject.addProperty("ov", SystemUtil.getOSVersion());
        jsonObject.addProperty("ts", event.getTs());
        // Attributes are copied so the event's own map is not changed. Model and brand are added
        // to the copy, and coordinates and phone are removed from it. With no attributes, attrs,
        // model and brand are all omitted.
        if (event.getAllAttrs() != null && !event.getAllAttrs().isEmpty()) {
            Map<String, Object> map = new HashMap<>(event.getAllAttrs());
            map.put("model", SystemUtil.getModel());
            map.put("brand", SystemUtil.getBrand());
            map.remove("mLat");
            map.remove("mLng");
            map.remove("pLat");
            map.remove("pLng");
            map.remove("uLat");
            map.remove("uLng");
            map.remove("lat");
            map.remove("lng");
            map.remove("nearestLat");
            map.remove("nearestLng");
            map.remove("locationLat");
            map.remove("locationLng");
            map.remove("departureLat");
            map.remove("departureLng");
            map.remove("phone");
            // attrs is written as a JSON string nested inside the outer object, not as an object.
            jsonObject.addProperty("attrs", JsonUtil.map2Json(map));

        }
        HttpBody body = HttpBody.newInstance(TYPE_JSON, jsonObject.toString());

        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeader(HEADER_KEY, HEADER_VALUE)
                .post(API_URL, body)
                .build();
        try {
            // Enqueued with no callback, so the response and any failure after enqueueing are
            // ignored. An exception thrown while enqueueing is logged with the event id and
            // rethrown.
            client.newRpc(request).enqueue(null);
        } catch (Exception e) {
            LogUtils.logI("eventId===" + eventId + ", err msg=" + e.getMessage());
            throw e;
        }


    }
}
