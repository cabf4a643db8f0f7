/*
 * Reads the driver_net_security toggle from Apollo.
 */
package com.didi.unifiedPay.util;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class UniversalApolloUtils {

    /**
     * 信任所有证书，不验证证书合法性
     */
    public static boolean isSSLTrustAll() {
        boolean isOpen = false;
        // Returns false if the toggle is missing or the lookup throws.
        try {
            IToggle mToggle = Apollo.getToggle("driver_net_security");
            if (mToggle != null) {
                isOpen = mToggle.allow();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isOpen;
    }

}
