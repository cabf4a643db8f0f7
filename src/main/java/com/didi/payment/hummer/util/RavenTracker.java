/*
 * Sends events and errors to the Raven SDK under one fixed app id. The logged-in user's phone and
 * uid and the Omega id travel as common params. init starts the SDK only once but sets the config
 * on every call.
 */
package com.didi.payment.hummer.util;

import android.content.Context;

import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.LoginApi;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class RavenTracker {
    public static final String AID = "<raven-app-id>";

    public static void init(Context context) {
        if (!RavenSdk.isInit()) {
            RavenSdk.init(context);
        }
        // The params are rebuilt from the current login state each time, so calling init again
        // after login refreshes the phone and uid.
        RavenSdk.getInstance().setConfig(AID, buildCommonParams());
    }

    public static HashMap<String, String> buildCommonParams() {
        HashMap<String, String> map = new HashMap<String, String>(4);
        // With no logged-in user, phone and uid are sent as empty strings.
        map.put("p", LoginApi.getUserInfo() == null ? "" : LoginApi.getUserInfo().getPhone());
        map.put("oid", Omega.getOmegaId());
        map.put("uid", LoginApi.getUserInfo() != null ? LoginApi.getUserInfo().getUid() : "");
        map.put("aid", AID);
        return map;
    }

    public static void trackEvent(final String eventId, final HashMap<String, Object> params) {
        // Null or empty params drop the event without sending anything.
        if (params == null || params.isEmpty()) {
            return;
        }
        RavenSdk.getInstance().trackEvent(AID, eventId, params);
    }

    public static void trackError(final String moduleId, final String reason) {
        RavenSdk.getInstance().trackError(AID, moduleId, reason);
        noOp();
    }

    /** The pay pages' error report: the same as trackError, under the cashier's name. */
    public static void trackError3(final String moduleId, final String reason) {
        trackError(moduleId, reason);
    }

    /** An error that carries one named attribute, such as the params a page was started with. */
    public static void trackError2(final String moduleId, final String key, final String value) {
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put(key, value);
        RavenSdk.getInstance().trackError(AID, moduleId, attrs);
        noOp();
    }

    /**
     * Reports under the caller's app id instead of AID.
     */
    public static void trackErrorForApp(final String appId, final String moduleId, final String reason) {
        RavenSdk.getInstance().trackError(appId, moduleId, reason);
        noOp();
    }

    public static void noOp(){}
}
