/*
 * Ties a BikeApolloFeature to one feature name and reports it as a switch through isSwitch.
 */
package com.didi.bike.apollo.feature;

import com.didi.bike.apollo.BikeApolloFeature;

public class OfoAmbientLightSensorFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "ofo_auto_light_toggle";
    }

    @Override
    public boolean isSwitch() {
        return true;
    }
}
