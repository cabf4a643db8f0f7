/*
 * Only binds the feature name app_htw_takeover_h5 and adds no parameters of its own.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 行程结束优惠劵h5 兜底
 * 改H5为原生
 */
public class TakeOverCouponFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_takeover_h5";
    }
}
