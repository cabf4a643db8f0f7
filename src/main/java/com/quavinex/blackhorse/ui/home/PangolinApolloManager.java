/*
 * Lazily reads the PangolinApolloFeature toggle through BikeApollo and caches the answer in a
 * holder-initialized singleton.
 */
package com.quavinex.blackhorse.ui.home;

import com.didi.bike.apollo.BikeApollo;

public class PangolinApolloManager {

    static class Holder {
        private static PangolinApolloManager INSTANCE = new PangolinApolloManager();
    }

    public static PangolinApolloManager getInstance() {
        return PangolinApolloManager.Holder.INSTANCE;
    }

    private boolean isLoadApollo;
    private boolean pangolinOpened;

    /**
     * The first call queries the feature and sets isLoadApollo. Later calls skip the lookup, so a
     * toggle change after that first read is not picked up.
     */
    public boolean isPangolinOpen() {
        if (!isLoadApollo) {
            PangolinApolloFeature webkitApolloFeature = BikeApollo.getFeature(PangolinApolloFeature.class);
            pangolinOpened = webkitApolloFeature.allow();
            isLoadApollo = true;
            return pangolinOpened;
        } else {
            return pangolinOpened;
        }
    }
}
