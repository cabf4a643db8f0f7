/*
 * Lets a model produce NearbyBikes; OfoNearByBicycles implements it by converting its bicycles.
 */
package com.didi.ofo.business.model;

import com.didi.bike.htw.data.home.NearbyBikes;

public interface INearbyBicycles {
    public NearbyBikes toNearbyBikes();
}
