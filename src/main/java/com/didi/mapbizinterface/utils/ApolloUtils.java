/*
 * Reports whether debug logging is on by asking the Apollo SDK whether the named toggle allows it.
 */
package com.didi.mapbizinterface.utils;

import com.didichuxing.apollo.sdk.Apollo;

public class ApolloUtils {

    private static final String APOLLO_DEBUG_LOG_ENABLED
            = "map_biz_interface_debug_log";

    public static boolean isDebugLogEnabled() {
        return Apollo.getToggle(APOLLO_DEBUG_LOG_ENABLED).allow();
    }
}
