/*
 * Creates a feature object by reflection and fills it from its toggle. A toggle that does not
 * allow leaves Type at the default; an allowed switch feature gets DEFAULT_VALUE + 1, and other
 * allowed features read Type from the experiment parameter named by getType().
 */
package com.didi.bike.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;

public final class BikeApollo {

    public static <T extends BikeApolloFeature> T getFeature(final Class<T> apolloFeature){
        T feature = null;
        try {
            // Needs an accessible no-argument constructor; if instantiation fails the exception is
            // printed and null is returned.
            feature = apolloFeature.newInstance();
            IToggle toggle = Apollo.getToggle(feature.getFeatureName());
            boolean allow = toggle.allow();
            feature.allow = allow;
            if (allow) {
                if(feature.isSwitch()){
                    feature.Type = BikeApolloFeature.DEFAULT_VALUE + 1;
                }else {
                    IExperiment experiment = toggle.getExperiment();
                    String testKey = experiment.getTestKey();
                    feature.setExperiment(experiment);
                    feature.Type = experiment.getParam(feature.getType(), BikeApolloFeature.DEFAULT_VALUE);
                }
            }

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return feature;
    }
}
