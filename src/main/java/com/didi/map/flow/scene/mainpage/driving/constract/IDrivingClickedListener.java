/*
 * Receives taps on a driving marker and on its info window, each with the marker and its data.
 */
package com.didi.map.flow.scene.mainpage.driving.constract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.driving.model.DrivingDestInfo;

public interface IDrivingClickedListener {

    boolean onDrivingClicked(Marker marker, DrivingDestInfo info);

    boolean onDrivingInfoWindowClicked(Marker marker, DrivingDestInfo info);
}
