/*
 * Returns a wallet host only for trips outside China. The host comes from the "host" parameter of
 * an Apollo toggle's experiment when the toggle allows it, and otherwise an empty string is
 * returned.
 */
package com.didi.sdk.payment.util;

import android.content.Context;

import com.didi.payment.base.utils.AreaUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

@Deprecated
public class RoamingUtil {

    private static final String APOLLO_NAME_ROAMING_HOST = "app_roaming_wallet_url_toggle";

    /**
     * 境外行程时从Apollo开关读取钱包Host
     */
    public static String getRomaingHost(Context context) {
        String host = "";
        if (!AreaUtil.isTripInChina(context)) {
            IToggle iToggle = Apollo.getToggle(APOLLO_NAME_ROAMING_HOST);
            if (iToggle.allow()) {
                host = iToggle.getExperiment().getParam("host", "");
            }
        }

        return host;
    }

}
