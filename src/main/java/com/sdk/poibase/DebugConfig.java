package com.sdk.poibase;

/**
 * Whether the POI library writes its log to the SDK logger: the remote map-log switch.
 */
final class DebugConfig {

    private DebugConfig() {
    }

    static boolean isLogEnabled() {
        return PoiBaseLibApolloUtil.getMaplogenableswV2();
    }
}
