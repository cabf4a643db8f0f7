/*
 * Declares the operations a walking main-page map scene offers on top of the base scene
 * controller: drawing and removing a walk route, reframing the camera on the current location,
 * refreshing data, and a destination info window.
 */
package com.didi.map.flow.scene.mainpage.walking;

import android.view.View;

import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.walkroute.WalkRouteParam;
import com.didi.map.flow.scene.ISceneController;

public interface IWalkingMainPageSceneController extends ISceneController {

    public void addWalkRoute(WalkRouteParam walkRouteParam);

    public void removeWalkRoute();

    public void resetToCurrentLatlng(Padding pad, boolean plusEntererClick);

    public void resetToCurrentLatlng(Padding pad);

    public void invaildData();

    public void showDestInfoWindow(View view);

    public void hideDestInfoWindow();
}
