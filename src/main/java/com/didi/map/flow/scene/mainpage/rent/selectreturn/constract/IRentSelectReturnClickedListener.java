/*
 * Callback for a click on a map marker, passed with its RentSelectReturnInfo; returns a boolean
 * result to the caller.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn.constract;

import com.didi.common.map.model.Marker;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.model.RentSelectReturnInfo;

public interface IRentSelectReturnClickedListener {

    boolean onRentSelectReturnClicked(Marker marker, RentSelectReturnInfo rentSelectReturnInfo);
}
