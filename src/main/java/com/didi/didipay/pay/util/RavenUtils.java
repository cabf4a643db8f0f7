/*
 * Wraps the Raven SDK so every report goes under the fixed id "1193". init starts the SDK once.
 * When MFETrackUtil.isChangeUser reports a change, init attaches the risk parameters plus an SDK
 * version as attributes and pushes the user config twice: once now and once three seconds later on
 * the main thread. Bodies for requests and responses are turned into JSON by one shared Gson and
 * passed through DidipaySMUtils.encryptSm4 before upload. createSmTrack starts a track with the
 * encrypted request, and trackRequest finishes it with the encrypted response.
 */
package com.didi.didipay.pay.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.raven.model.RavenRequestTrack;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;
import com.google.gson.Gson;
import com.valrelin.function.util.MFETrackUtil;

import java.util.HashMap;
import java.util.Map;

public class RavenUtils {
    private static final Gson GSON = new Gson();

    public static void init(Context context) {
        String sdkVersion = "0.8.0";
        try {
            // The guard means a repeated init call does not initialize the SDK a second time.
            if (!RavenSdk.isInit()) {
                RavenSdk.init(context);
            }
            if (MFETrackUtil.isChangeUser("1193")) {
                Map<String, String> params = DidipayRiskUtil.getRiskParams();
                Map<String, Object> attrs = new HashMap<String, Object>(params);
                attrs.put("x-sdk-version", TextUtils.isEmpty(sdkVersion) ? "unKnow" : sdkVersion);
                RavenSdk.getInstance().setAttrs("1193", attrs);
                // The config is sent now and again after the delay because each call re-reads
                // phone, Omega id and uid, so values that appear in those three seconds still
                // reach the SDK.
                setRavenConfig(context);
                //延迟3秒后再次设置配置
                new Handler(Looper.getMainLooper()).postDelayed(() -> setRavenConfig(context), 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void setRavenConfig(Context context) {
        try {
            Map<String, String> config = new HashMap<>();
            config.put("aid", "1193");
            // An empty phone is reported as "unKnow", but an empty uid below is left out of the
            // map.
            config.put("p", TextUtils.isEmpty(AppInfoUtils.getPhone()) ? "unKnow" : AppInfoUtils.getPhone());
            config.put("oid", Omega.getOmegaId());
            String uid = OneLoginFacade.getStore().getUid();
            if (!TextUtils.isEmpty(uid)) {
                config.put("uid", uid);
            }
            RavenSdk.getInstance().setConfig("1193", config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackEvent(String eventId, Map<String, Object> map) {
        RavenSdk.getInstance().trackEvent("1193", eventId, map);
    }

    public static void trackEvent(String eventId) {
        RavenSdk.getInstance().trackEvent("1193", eventId, null);
    }

    public static void trackRequestError(String url, Map<String, Object> params, int code, Object object) {
        //对于上传的结果，均进行国密加密
        Map<String, Object> errorParams = new HashMap<>();
        errorParams.put("r_url", url);
        errorParams.put("r_http_code", code);
        errorParams.put("r_type", "requestError");
        Map<String, String> req = new HashMap<>();
        req.put("req", DidipaySMUtils.encryptSm4(GSON.toJson(params)));
        errorParams.put("r_params", req);
        errorParams.put("r_trace_id", "");
        Map<String, String> resp = new HashMap<>();
        resp.put("resp", DidipaySMUtils.encryptSm4(GSON.toJson(object)));
        errorParams.put("r_response", resp);

        // The url is both the error id and, with " requestError" appended, the message; for
        // example "/pay" gives "/pay requestError".
        RavenSdk.getInstance().trackError("1193", url, url + " requestError", errorParams);
    }

    public static void trackError(String eventId, Exception e, Map<String, Object> map) {
        RavenSdk.getInstance().trackError("1193", eventId, e, map);
    }

    public static void trackRequest(RavenRequestTrack track, Object object) {
        //国密加密之后进行上报的过程
        Map<String, String> resp = new HashMap<>();
        resp.put("resp", DidipaySMUtils.encryptSm4(GSON.toJson(object)));
        track.track("1193", "", resp);
    }

    public static RavenRequestTrack createSmTrack(String url, Object object) {
        Map<String, String> req = new HashMap<>();
        req.put("req", DidipaySMUtils.encryptSm4(GSON.toJson(object)));

        RavenRequestTrack track = new RavenRequestTrack(url, req);
        return track;
    }
}
