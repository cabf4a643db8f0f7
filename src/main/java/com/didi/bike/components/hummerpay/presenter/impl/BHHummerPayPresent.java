/*
 * Ebike payment variant. It takes the order id from BHOrderManager and uses business id 363,
 * "ebike" as both business type and utm medium, and its own channel id.
 */
package com.didi.bike.components.hummerpay.presenter.impl;

import androidx.fragment.app.Fragment;

import com.didi.bike.ebike.data.order.BHOrderManager;

public class BHHummerPayPresent extends BaseHummerPayPresent {

    public BHHummerPayPresent(Fragment fragment) {
        super(fragment);
    }


    @Override
    protected String getOrderId() {
        // The order id is converted with String.valueOf.
        return String.valueOf(BHOrderManager.getInstance().getCurrentOrderId());
    }

    @Override
    protected int getBusinessId() {
        return 363;
    }

    @Override
    protected String getBizType() {
        return "ebike";
    }

    @Override
    protected String getUtmMedium() {
        return "ebike";
    }

    @Override
    protected String getChannelId() {
        return "YOUR_EBIKE_CHANNEL_ID";
    }

}
