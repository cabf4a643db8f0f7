package com.didi.sdk.util;

import com.didi.onecar.base.BusinessRegistry;

/**
 * The type number of a business, given by its id (sid): the business id that the registry of
 * businesses holds for it.
 */
public final class BusinessTypeUtil {

    private BusinessTypeUtil() {
    }

    public static int getBusinessType(String businessId) {
        return BusinessRegistry.sid2Bid(businessId);
    }
}
