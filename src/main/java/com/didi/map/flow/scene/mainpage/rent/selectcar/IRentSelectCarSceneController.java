/*
 * Scene controller for the car-selecting page, adding an explicit select call to the generic
 * selectable controller.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar;

import com.didi.map.flow.scene.mainpage.rent.internal.IRentSelectableSceneController;
import com.didi.map.flow.scene.mainpage.rent.selectcar.model.RentSelectCarInfo;

public interface IRentSelectCarSceneController extends IRentSelectableSceneController<RentSelectCarInfo> {

    void select(RentSelectCarInfo selectInfo);
}
