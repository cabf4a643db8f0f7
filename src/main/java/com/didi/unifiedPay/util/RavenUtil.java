/*
 * Starts the Raven SDK if it is not yet running and applies a config under RAVEN_ID that carries
 * the login phone, Omega id, user id and the app id.
 */
package com.didi.unifiedPay.util;

import android.content.Context;

import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class RavenUtil {
    public static final String RAVEN_ID = "1190";

    public static void init(Context context) {
        if (context == null) {
            return;
        }

        // Initialization happens only once, but setConfig runs on every call, so calling again
        // refreshes the login fields.
        if (!RavenSdk.isInit()) {
            RavenSdk.init(context);
        }
        RavenSdk.getInstance().setConfig(RAVEN_ID, getDefConfig());
    }


    public static HashMap<String, String> getDefConfig() {
        HashMap<String, String> config = new HashMap<>(4);
        // With no login store, both phone and uid become empty strings.
        config.put("p", OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getPhone());
        config.put("oid", Omega.getOmegaId());
        config.put("uid", OneLoginFacade.getStore() != null ? OneLoginFacade.getStore().getUid() : "");
        config.put("aid", RAVEN_ID);
        return config;
    }

    public static boolean isInit() {
        return RavenSdk.isInit();
    }

}
