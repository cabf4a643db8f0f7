/*
 * Callback that is handed the new NaviRoute when a traffic update changes the route during
 * navigation.
 */
package com.tencent.map.travel.callback;

import com.tencent.tencentmap.navisdk.navigation.NaviRoute;

public interface DynamicChangedCallback
{
    /**
     * 路况更新后的回调，动态绕路返回的路线进度和导航提供的路段可保证一致，并未做clip处理。
     * 
     * @param newRoute
     */
    public void onDynamicRouteChanged(NaviRoute newRoute);
}
