/*
 * Sends one Omega event as a JSON POST to a fixed stats endpoint. The JSON carries the event id,
 * channel, the phone under two keys, OS info, the timestamp and a filtered copy of the event
 * attributes. It is called from the Omega track listener in AnalyticsServiceImpl for matching
 * event ids. The HTTP client is created on first use and shared in static fields by every later
 * call.
 */
package com.quavinex.blackhorse.baseservice.impl.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.bike.utils.SystemUtil;
import com.didi.ride.util.RideLog;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class OmegaEventReporter {

    private static RpcClientFactory rpcClient;
    private static HttpRpcClient httpClient;

    public static void reportEvent(Context context, Event event) {
        if (event == null) {
            return;
        }

        // The client is built from the first caller's context and reused afterwards. The context
        // passed later is ignored.
        if (httpClient == null) {
            rpcClient = new RpcClientFactory(context);
            httpClient = (HttpRpcClient) rpcClient.getRpcClient("https");
        }

        JsonObject params = new JsonObject();
        params.addProperty("pn", "YOUR_OMEGA_APP_ID");

        // The chn value depends only on whether the app environment is INDEPENDENT_APP.
        if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
            params.addProperty("chn", "bicy");
        } else {
            params.addProperty("chn", "didi");
        }

        String eventId = event.getEventId();
        // An empty event id ends the report here, after the client has been created, so nothing is
        // posted.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        params.addProperty("e", eventId);
        // tel and un both carry the same shared phone value.
        params.addProperty("tel", BizServices.getShare().getPhone());
        params.addProperty("un", BizServices.getShare().getPhone());

        params.addProperty("ot", "android");
        params.addProperty("ov", SystemUtil.getOSVersion());

        params.addProperty("ts", event.getTs());

        // The attributes are copied, so the event's own map is never changed. Model and brand are
        // added, then every latitude/longitude key and phone are removed before the copy is
        // serialised into attrs. With null or empty attributes, no attrs key is sent at all, not
        // even model or brand.
        if (event.getAllAttrs() != null && !event.getAllAttrs().isEmpty()) {
            Map allAttr = new HashMap<>(event.getAllAttrs());

            allAttr.put("model", SystemUtil.getModel());
            allAttr.put("brand", SystemUtil.getBrand());

            allAttr.remove("mLat");
            allAttr.remove("mLng");

            allAttr.remove("pLat");
            allAttr.remove("pLng");

            allAttr.remove("uLat");
            allAttr.remove("uLng");

            allAttr.remove("lat");
            allAttr.remove("lng");

            allAttr.remove("nearestLat");
            allAttr.remove("nearestLng");

            allAttr.remove("locationLat");
            allAttr.remove("locationLng");

            allAttr.remove("departureLat");
            allAttr.remove("departureLng");

            allAttr.remove("phone");
            params.addProperty("attrs", JsonUtil.map2Json(allAttr));
        }

        HttpEntity body = HttpEntity.create(MimeType.parse("application/json"),
                params.toString().getBytes(StandardCharsets.UTF_8));
        HttpRpcRequest request = new HttpRpcRequest.Builder()
                .addHeader("Referer", "http://page.example")
                .post("https://stat.example/golden/stat", body).build();

        // On failure the event id and message are logged, then the exception is rethrown
        // unchecked: runtime exceptions as they are, others wrapped in UncheckedIOException.
        try {
            httpClient.newRpc(request).execute();
        } catch (Exception e) {
            RideLog.error("eventId===" + eventId + ", err msg=" + e.getMessage());
            throw e instanceof RuntimeException ? (RuntimeException) e
                    : new UncheckedIOException((IOException) e);
        }
    }
}
