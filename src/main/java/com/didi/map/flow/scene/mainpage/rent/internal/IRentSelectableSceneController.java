/*
 * Adds item selection to rent scenes for items of type T: showing and hiding an item's info
 * window, selecting an item, and drawing or removing a walking route.
 */
package com.didi.map.flow.scene.mainpage.rent.internal;

import android.view.View;

import com.didi.map.flow.component.walkroute.WalkRouteParam;

public interface IRentSelectableSceneController<T> extends IRentBaseSceneController {

    /**
     * 显示步行路线
     *
     * @param walkRouteParam
     */
    void addWalkRoute(WalkRouteParam walkRouteParam);

    void removeWalkRoute();

    void showMarkerInfoWindow(T info, View view);

    void hideMarkerInfoWindow(T info);

    /**
     * 选中
     *
     * @param info
     */
    void select(T info);
}
