package com.didi.ofo.business.config.apollo;

import com.didi.bike.apollo.BikeApollo;

/**
 * Reads ofo Apollo features: a new feature object filled from its toggle, or null when the class
 * can't be made.
 */
public final class OfoApollo {

    private OfoApollo() {
    }

    public static <T extends OfoApolloFeature> T getFeature(Class<T> featureClass) {
        return BikeApollo.getFeature(featureClass);
    }
}
