package com.sdk.poibase;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class PoiBaseLibApolloUtil {

    private static final String MAP_LOG_ENABLE_SW_V2 = "map_log_enable_switcher_2";

    /**
     *
     * @return whether map log is enable, false if the toggle cannot be read
     */
    public static boolean getMaplogenableswV2(){
        // Only a class-change error is caught, for when the toggle library is an incompatible
        // version. Other exceptions still reach the caller.
        try {
            IToggle toggle = Apollo.getToggle(MAP_LOG_ENABLE_SW_V2);
            return toggle.allow();
        } catch (IncompatibleClassChangeError err) {
        }
        return false;
    }

    public static boolean isAllowModifyDeparture() {
        // Nothing is caught here, unlike the method above.
        return Apollo.getToggle("pick_up_session_front").allow();
    }
}
