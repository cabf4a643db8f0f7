/*
 * Starts the Raven SDK once, then attaches identity parameters from the login store and the Omega
 * id under a fixed app id.
 */
package com.didi.universal.pay.sdk.util;

import android.content.Context;

import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

public class RavenUtil {

    public static final String RAVEN_ID = "RAVEN_APP_ID";
    /**
     * Initializes Raven and applies the default config.
     * @param context
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        if (!RavenSdk.isInit()) {
            RavenSdk.init(context);
        }
        // Runs on every call, not only the first, so calling init again after login refreshes the
        // phone and uid in the config.
        RavenSdk.getInstance().setConfig(RAVEN_ID, getDefConfig());
    }

    public static HashMap<String, String> getDefConfig() {
        HashMap<String, String> params =  new HashMap<>(4);
        // Phone and uid fall back to an empty string when the login store is absent. The map
        // always holds exactly four entries.
        params.put("p", OneLoginFacade.getStore() == null ? "" : OneLoginFacade.getStore().getPhone());
        params.put("oid", Omega.getOmegaId());
        params.put("uid", OneLoginFacade.getStore() != null ? OneLoginFacade.getStore().getUid() : "");
        params.put("aid",  RAVEN_ID);
        return params;
    }

    public static boolean isInit() {
        return RavenSdk.isInit();
    }

}
