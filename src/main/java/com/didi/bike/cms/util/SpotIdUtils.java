/*
 * Holds spot id constants and a check for the open-screen spot; calling equals on the constant
 * makes a null argument return false.
 */
package com.didi.bike.cms.util;

public class SpotIdUtils {

    /**
     * 开屏广告的扩展字段key
     */
    public static final String KEY_OPEN_SCREEN = "plr-open-screen";

    private static final String PLR_APP_OPEN_SCREEN_SPOT_ID = "polaris-client-home-openscreen";
    private SpotIdUtils() {

    }

    public static boolean isOpenScreenSpotId(String spotId) {
        return PLR_APP_OPEN_SCREEN_SPOT_ID.equals(spotId);
    }
}
