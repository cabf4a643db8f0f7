/*
 * Declares one request for capacities at a LatLng, answered through an IRequestCapacityCallback.
 */
package com.didi.map.flow.scene.mainpage.car;

import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.sliding.IRequestCapacityCallback;

public interface ICapacitiesGetter {

    void requestCapacities(LatLng left, IRequestCapacityCallback callback);
}
