/*
 * Adapts the common same-route proxy calls to a SameRouteProxy from com.didi.map, which the
 * constructor creates, converting each argument to that library's types before forwarding.
 * getProxy exposes the same instance.
 */
package com.didi.common.navigation.adapter.tencentadapter;

import androidx.annotation.Keep;

import com.didi.common.map.adapter.tencentadapter.converter.TencentMapConverter;
import com.didi.common.map.model.LatLng;
import com.didi.common.navigation.adapter.tencentadapter.converter.TencentNavConverter;
import com.didi.common.navigation.data.GpsLocation;
import com.didi.common.navigation.sync.sameroute.BaseSameRouteProxy;
import com.didi.map.SameRouteProxy;

import java.util.List;

/**
 * 功能：didi途经点同向过滤器代理
 */
@Keep
public class TencentSameRouteProxy extends BaseSameRouteProxy {

    private SameRouteProxy mDidiSameRouteProxy;

    public TencentSameRouteProxy() {
        this.mDidiSameRouteProxy = new SameRouteProxy();
    }

    /**
     * Code holding this object sees every start, destination and pass-way update made through this
     * adapter.
     */
    public SameRouteProxy getProxy() {
        return this.mDidiSameRouteProxy;
    }

    /**
     * The start is a GPS location and goes through the navigation converter; the destination and
     * pass-way points below use the map converter.
     */
    @Override
    public void updateStartPoint(GpsLocation start) {
        if (mDidiSameRouteProxy != null) {
            mDidiSameRouteProxy.updateStartPoint(TencentNavConverter.convertLocation(start));
        }
    }


    @Override
    public void updateDestinationPoint(LatLng dest) {
        if (mDidiSameRouteProxy != null) {
            mDidiSameRouteProxy.updateDestinationPoint(TencentMapConverter.convertLatLng(dest));

        }
    }

    @Override
    public void updatePassWayPoints(List<LatLng> points) {
        if (mDidiSameRouteProxy != null) {
            mDidiSameRouteProxy.updatePassWayPoints(TencentMapConverter.convertLatLngList(points));
        }
    }
}
