/*
 * Receives a clicked map marker together with its rental item info and answers with a boolean.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar.constract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;

public interface IRentSelectCarClickedListener {
    boolean onRentSelectCarClicked(Marker marker, RentSelectCarInfo info);
}
