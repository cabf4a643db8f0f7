/*
 * Supplies only the feature name string that the BikeApolloFeature base uses.
 */
package com.didi.bike.apollo.feature;

import com.didi.bike.apollo.BikeApolloFeature;

public class QrCodeParseApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "bike_qrcode_parse_config";
    }
}
