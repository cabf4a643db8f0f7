/*
 * Callback for a capacity request, carrying business type, location and render parameters on
 * success.
 */
package com.didi.map.flow.component.sliding;

import com.didi.common.map.model.LatLng;
import com.didichuxing.carsliding.model.RenderParams;

public interface IRequestCapacityCallback {

    void onSuccess(int bizType, LatLng latlng, RenderParams renderParams);

    void onFailure();

}
