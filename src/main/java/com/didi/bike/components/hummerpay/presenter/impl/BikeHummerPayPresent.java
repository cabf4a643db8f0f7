/*
 * Bike (htw) payment variant. It takes the order id from OrderManager, uses business id 309 and
 * utm medium "bike", and keeps the base business type "ofo" with its own channel id.
 */
package com.didi.bike.components.hummerpay.presenter.impl;

import androidx.fragment.app.Fragment;

import com.didi.bike.htw.data.order.OrderManager;

public class BikeHummerPayPresent extends BaseHummerPayPresent {

    public BikeHummerPayPresent(Fragment fragment) {
        super(fragment);
    }


    @Override
    protected String getOrderId() {
        return String.valueOf(OrderManager.getInstance().getCurrentOrderId());
    }

    @Override
    protected int getBusinessId() {
        return 309;
    }

    @Override
    protected String getUtmMedium() {
        return "bike";
    }

    @Override
    protected String getChannelId() {
        return "YOUR_BIKE_CHANNEL_ID";
    }

}
