/*
 * Controller for the driving main-page scene, adding to the shared scene controls. It can move the
 * camera back to the current position, with or without a statistics report. It can also show or
 * hide the own-position bubble and the location marker, and draw or remove a walking route.
 */
package com.didi.map.flow.scene.mainpage.driving;

import android.view.View;

import com.didi.common.map.model.Padding;
import com.didi.map.flow.component.walkroute.WalkRouteParam;
import com.didi.map.flow.scene.ISceneController;

public interface IDrivingMainPageSceneController extends ISceneController {

    void invaildData();

    /**
     * @param padding
     */
    void resetToCurrentLatlng(Padding padding);

    /**
     * @param padding
     * @param isClick 地图比例尺引起回当前位置调用统计接口
     */
    void resetToCurrentLatlng(Padding padding, boolean isClick);

    /**
     * 显示自己位置的气泡
     *
     * @param view
     */
    void showCarInfoWindow(final View view);

    /**
     * 隐藏自己的气泡
     */
    void hideCarInfoWindow();


    void showMyLocation();


    void hideMyLocation();

    /**
     * 显示步行路线
     *
     * @param walkRouteParam
     */
    void addWalkRoute(WalkRouteParam walkRouteParam);

    /**
     * 隐藏步行路线
     */
    void removeWalkRoute();


}
