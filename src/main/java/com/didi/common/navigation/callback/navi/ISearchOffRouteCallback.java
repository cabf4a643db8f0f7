package com.didi.common.navigation.callback.navi;

import com.didi.common.navigation.data.NaviRoute;

import java.util.ArrayList;

/**
 * Reports the outcome of off-route and parallel-road recalculation; each start is followed by a
 * finish or a failure callback.
 */
public interface ISearchOffRouteCallback {
    /**
     * 偏航重算开始回调
     */
    void onBeginToSearch();

    /**
     * 偏航重算结束回调
     *
     * @param planDescriptors 重算完成的备选的routes
     * @param routeLabel      缺省选中的route label
     */

    void onFinishToSearch(ArrayList<NaviRoute> planDescriptors, String routeLabel);

    /**
     * 偏航重算失败回调
     */
    void onOffRouteRetryFail();

    /**
     * 平行路结束回调
     *
     * @param planDescriptors 备选的routes
     * @param routeLabel      缺省选中的route label
     */

    void onFinishParallelRoad(ArrayList<NaviRoute> planDescriptors, String routeLabel);

    /**
     * 平行路失败回调
     */
    void onParallelRoadFail();

    /**
     * 进入导航地理围栏
     */
    void onNavigationFence();

}
