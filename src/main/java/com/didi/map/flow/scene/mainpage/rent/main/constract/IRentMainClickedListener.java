/*
 * Callback for a tap on a rental map marker, receiving the marker and its car info.
 */
package com.didi.map.flow.scene.mainpage.rent.main.constract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;

public interface IRentMainClickedListener {
    boolean onRentMainClicked(Marker marker, RentSelectCarInfo info);
}
