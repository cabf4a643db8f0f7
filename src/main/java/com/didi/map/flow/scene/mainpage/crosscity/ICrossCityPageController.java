/*
 * Car main-page controller that also lets callers replace the drawn region polygons.
 */
package com.didi.map.flow.scene.mainpage.crosscity;

import com.didi.map.flow.scene.mainpage.car.ICarMainPageController;

import java.util.List;

public interface ICrossCityPageController extends ICarMainPageController {

    void setPolygonLatLngList(List<PolygonParam> list);

}
