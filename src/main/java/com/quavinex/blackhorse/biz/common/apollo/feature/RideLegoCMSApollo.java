/*
 * Names the lego CMS toggle feature; it adds no parameters beyond the inherited ones.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class RideLegoCMSApollo extends BikeApolloFeature{

    @Override
    public String getFeatureName() {
        return "app_lego_cms_toggle";
    }
}
