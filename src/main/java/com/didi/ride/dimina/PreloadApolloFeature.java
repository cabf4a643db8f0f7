/*
 * Feature flag bound to the app_hm_use_launch_dimina toggle; enable reports its allow value, and
 * returns false when no feature instance comes back.
 */
package com.didi.ride.dimina;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.BikeApolloFeature;

public class PreloadApolloFeature extends BikeApolloFeature {

  @Override
  public String getFeatureName() {
    return "app_hm_use_launch_dimina";
  }

  public static boolean enable() {
    PreloadApolloFeature feature = BikeApollo.getFeature(PreloadApolloFeature.class);
    if (feature != null) {
      return feature.allow;
    }
    return false;
  }
}
