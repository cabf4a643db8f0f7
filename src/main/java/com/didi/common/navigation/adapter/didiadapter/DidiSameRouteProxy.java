/*
 * Implements the same-route proxy callbacks for the Didi adapter with empty bodies, so start,
 * destination and pass-way point updates are accepted and have no effect here.
 */
package com.didi.common.navigation.adapter.didiadapter;

import androidx.annotation.Keep;

import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.sync.sameroute.BaseSameRouteProxy;

import java.util.List;

/**
 * 功能：didi途经点同向过滤器代理，目前没有任何功能
 *
 */
@Keep
public class DidiSameRouteProxy extends BaseSameRouteProxy {

    @Override
    public void updateStartPoint(GpsLocation point) {

    }


    @Override
    public void updateDestinationPoint(LatLng point) {

    }

    @Override
    public void updatePassWayPoints(List<LatLng> point) {
    }



}
