/*
 * Callback for a route search made after leaving the route. It gets one call when searching begins
 * and one with the found routes and an error object. Separate calls report a failed retry, or a
 * stop because offline data was missing.
 */
package com.tencent.map.travel.callback;

import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;

public interface SearchOffRouteCallback
{
    /**
     * 开始查询路线
     */
    public void onBeginToSearch();

    /**
     * @param routes
     *            路径结果
     * @param offRouteExtraError
     *            偏航之后的错误信息，只有声明为RouteSearchOfflineOver错误，才需要停止偏航导航
     */
    public void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError offRouteExtraError);

    /***
     * 偏航重试失败
     */
    public void onOffRouteRetryFail();

    /**
     * 没取回离线包，发生了离线问题，停止偏航
     */
    public void onNavigationFence();
}
