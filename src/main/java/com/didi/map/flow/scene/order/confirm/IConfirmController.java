/*
 * Control surface for an order-confirm map scene. It covers showing and removing the route, start
 * and end marker info windows, best-view framing with padding, and the car sliding interval, on
 * top of the generic scene controller.
 */
package com.didi.map.flow.scene.order.confirm;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.scene.ISceneController;

public interface IConfirmController extends ISceneController {

    boolean isExpendState();

    void showCarRoute(boolean toEnd);

    void setRouteId(long id);

    void removeRoute();

    void removeStartMarkerInfoWindow();
    boolean showEndMarkerInfoWindow(View view, Map.OnMarkerClickListener listener);
    boolean showEndMarkerInfoWindow(View view);
    void removeEndMarkerInfoWindow();

    void resetToBestView(Padding padding);

    void updateCarSlidingInterval(int interval);

    boolean showStartMarkerInfoWindow(View infoWindow);
    boolean showStartMarkerInfoWindow(View infoWindow, Map.OnInfoWindowClickListener listener);
}
