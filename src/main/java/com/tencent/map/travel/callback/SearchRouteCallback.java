/*
 * Callback for a plain route search: told when searching begins, then given the route list and an
 * error object.
 */
package com.tencent.map.travel.callback;

import com.tencent.tencentmap.navisdk.navigation.NaviRoute;
import com.tencent.tencentmap.navisdk.navigation.data.RouteSearchError;

import java.util.ArrayList;

public interface SearchRouteCallback
{
    public void onBeginToSearch();

    public void onFinishToSearch(ArrayList<NaviRoute> routes, RouteSearchError runError);
}
