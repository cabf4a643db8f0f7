/*
 * Reads and writes the current EnterpriseInfo through an EnterpriseInfoStore looked up from
 * ServiceProvider on each call.
 */
package com.didi.sdk.global.enterprise.util;

import com.didi.commoninterfacelib.ServiceProvider;
import com.didi.sdk.global.enterprise.model.data.EnterpriseInfo;
import com.didi.sdk.global.enterprise.store.EnterpriseInfoStore;

@Deprecated
public class EnterpriseUtils {
    public static EnterpriseInfo getEnterpriseInfo() {
        EnterpriseInfoStore store = ServiceProvider.getInstance()
                .getService(EnterpriseInfoStore.class);
        // With no store registered there is no info to return.
        if (store == null) {
            return null;
        }

        return store.getInfo();
    }

    public static void setEnterpriseInfo(EnterpriseInfo info) {
        EnterpriseInfoStore store = ServiceProvider.getInstance()
                .getService(EnterpriseInfoStore.class);
        // Without a store the info is silently dropped.
        if (store != null) {
            store.setInfo(info);
        }
    }

    /**
     * False when no store is registered, no info is stored, or the info reports non-enterprise.
     */
    public static boolean isEnterprise() {
        EnterpriseInfo info = getEnterpriseInfo();
        return info != null && info.isEnterprise();
    }
}
