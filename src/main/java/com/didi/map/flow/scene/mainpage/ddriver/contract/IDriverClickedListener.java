/*
 * Listener told when a driver marker is tapped; it receives both the map marker and that driver's
 * data.
 */
package com.didi.map.flow.scene.mainpage.ddriver.contract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.ddriver.model.DDriver;

public interface IDriverClickedListener {

    boolean onDriverClicked(Marker marker, DDriver info);
}
