/*
 * Result of a driving data query: one destination record on success, or a failure without details.
 */
package com.didi.map.flow.scene.mainpage.driving.constract;

import com.didi.map.flow.scene.mainpage.driving.model.DrivingDestInfo;

public interface IDrivingDataCallback {

    void onSuccess(DrivingDestInfo list);

    void onFailure();

}
