/*
 * Sets up the Raven SDK for the cashier id "1190", and builds its config from the logged-in user
 * and the Omega id.
 */
package com.didi.unifiedPay.helper;

import android.content.Context;

import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.LoginManager;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class RavenHelper {
    public static final String AID_CASHIER = "1190";

    public static void initRaven(Context context) {
        if (context == null) {
            return;
        }
        // The SDK is initialised only once. The config is rebuilt and set on every call, so it
        // reflects the user logged in at that moment.
        if (!RavenSdk.isInit()) {
            RavenSdk.init(context);
        }
        RavenSdk.getInstance().setConfig(AID_CASHIER, buildRavenConfig());
    }

    public static HashMap<String, String> buildRavenConfig() {

        final HashMap<String, String> map = new HashMap<>(4);
        // With no logged-in user, the token "p" and "uid" are both empty strings.
        String token = LoginManager.getUserInfo() == null ? "" : LoginManager.getUserInfo().getToken();
        map.put("p", token);
        map.put("oid", Omega.getOmegaId());

        String uid = LoginManager.getUserInfo() != null ? LoginManager.getUserInfo().getUid() : "";
        map.put("uid", uid);
        map.put("aid", AID_CASHIER);
        return map;
    }

    public static boolean isRavenInit() {
        return RavenSdk.isInit();
    }

}
