/*
 * Holds fixed string names for components, grouped under the nested Names class so that callers
 * refer to ComponentEx.Names constants instead of repeating the literals.
 */
package com.didi.bike.constant;

public class ComponentEx {
    /**
     * Holds only static constants, so it works as a namespace; each value is a plain snake_case
     * key.
     */
    public static final class Names {
        public final static String bhEndServiceName = "bh_endservice";

        public final static String locationName = "location";

        public final static String infoConfirmCommonName = "info_confirm_common";

        public final static String gridBannerCommonName = "grid_banner_common";

        public final static String flashCommonName = "flash_common";

        public final static String walletCommonName = "wallet_common";

        public final static String unlockStateCommonName = "unlock_state_common";

        public final static String serviceCommonName = "service_common";

        public final static String sceneCommonName = "scene_common";

        public final static String permissionCommonName = "permission_common";

        public final static String imageSelectCommonName = "image_select_common";

    }
}
