package com.didi.sdk.util;

import com.didi.onecar.base.BusinessRegistry;

/**
 * Converts a business's number (bid, the product id) into its other names, from the registry of
 * businesses: its id (sid) and the access key the map services take for it.
 */
public final class SidConverter {

    private SidConverter() {
    }

    public static String bizIdToAcckey(int bid) {
        return BusinessRegistry.bid2Acckey(bid);
    }

    public static String bizInt2String(int bid) {
        return BusinessRegistry.bid2Sid(bid);
    }
}
