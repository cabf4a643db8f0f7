/*
 * Scene controller for rental return points that adds a way to mark one point as selected.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn;

import com.didi.map.flow.scene.mainpage.rent.internal.IRentSelectableSceneController;
import com.didi.map.flow.scene.mainpage.rent.selectreturn.model.RentSelectReturnInfo;

public interface IRentSelectReturnSceneController extends IRentSelectableSceneController<RentSelectReturnInfo> {

    void select(RentSelectReturnInfo info);
}
