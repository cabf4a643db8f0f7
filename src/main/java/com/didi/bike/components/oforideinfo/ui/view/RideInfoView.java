/*
 * View contract for the ride-info panel; it adds ride data and distance visibility to the base
 * component view.
 */
package com.didi.bike.components.oforideinfo.ui.view;

import com.didi.bike.components.oforideinfo.model.RideInfo;
import com.didi.onecar.base.ComponentView;

public interface RideInfoView extends ComponentView {

    // 设置计时/计程信息
    void setRideInfo(RideInfo rideInfo);

    // 设置计程可见性
    void setDistanceViewVisible(boolean visible);
}
