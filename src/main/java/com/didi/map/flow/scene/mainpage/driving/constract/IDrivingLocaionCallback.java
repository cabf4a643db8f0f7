/*
 * Result of a car location query: one location record on success, or a failure without details.
 */
package com.didi.map.flow.scene.mainpage.driving.constract;

import com.didi.map.flow.scene.mainpage.driving.model.DrivingLocationInfo;

public interface IDrivingLocaionCallback {

    void onSuccess(DrivingLocationInfo data);

    void onFailure();

}
