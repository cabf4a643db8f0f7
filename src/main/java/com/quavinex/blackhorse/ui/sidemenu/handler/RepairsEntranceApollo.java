/*
 * Feature toggle keyed by a fixed feature name, where enable() looks up this feature class in
 * BikeApollo and returns whether it is allowed.
 */
package com.quavinex.blackhorse.ui.sidemenu.handler;

import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class RepairsEntranceApollo extends BikeApolloFeature {

    @Override public String getFeatureName() {
        return "app_hm_show_repair_history_entrance";
    }

    public static boolean enable() {
        return BikeApollo.getFeature(RepairsEntranceApollo.class).allow();
    }
}
