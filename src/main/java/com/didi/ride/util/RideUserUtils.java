package com.didi.ride.util;

import com.didi.bike.ammox.biz.BizServices;

/**
 * The signed-in user, as the user service knows it.
 */
public class RideUserUtils {

    private RideUserUtils() {
    }

    public static String getUid() {
        return BizServices.getShare().getUid();
    }
}
