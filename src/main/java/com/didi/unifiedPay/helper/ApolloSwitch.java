/*
 * Reads the "driver_net_security" Apollo toggle and reports whether it is on.
 */
package com.didi.unifiedPay.helper;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.Toggle;

public class ApolloSwitch {
    public static boolean isNetSecurityEnabled(){
        boolean isEnable = false;
        Toggle toggle = null;
        try {
            toggle = Apollo.getToggle("driver_net_security");
            // True only when the toggle exists and is enabled. A missing toggle or any exception
            // gives false.
            if (toggle != null && toggle.isEnabled()) {
                isEnable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isEnable;
    }
}
