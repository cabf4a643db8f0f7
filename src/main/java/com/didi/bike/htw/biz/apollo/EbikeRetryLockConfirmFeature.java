/*
 * Gives the interval for lock confirmation retries from the delay key, which defaults to 1500.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class EbikeRetryLockConfirmFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_hm_ebike_retry_lock_confirm";
    }

    public int getInterval() {
        return getParam("delay", 1500);
    }
}
