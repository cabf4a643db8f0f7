/*
 * View contract for the ride-info panel: it sets the shown ride data and can hide the distance.
 */
package com.didi.bike.components.oforideinfo.view.impl;

import com.didi.bike.components.oforideinfo.model.RideInfo;
import com.didi.onecar.base.IView;

public interface IOfoRideInfoView extends IView {
    void setRideInfo(RideInfo rideInfo);

    void setDistanceViewVisible(boolean visible);
}
